/*
 * Shows a permission statement screen, asks the platform for storage permission and, on older
 * systems when enabled, phone-state permission, then records the outcome and closes. Callers use
 * needRequestPermission to decide whether to launch it through checkPermission. The time of a
 * denial is kept in PreferenceStore: saveDenied writes it, and hasDenied reads it to hold back new
 * requests for one day. onCreate picks one of two request paths with isNotNeedImeiPermission. Each
 * result callback reports statistics and then calls finish, which also reports that the page
 * closed.
 */
package com.syvetor.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.business.R;
import com.syvetor.business.statistics.PermissionStatistics;
import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.LogUtils;
import com.syvetor.business.utils.PreferenceStore;
import com.syvetor.vipgift.StringDecryptor;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class MustCheckPermissionActivity extends AppCompatActivity {

    /**
     * Starts this activity from the application context rather than from an activity, so the
     * new-task flag is required for the platform to allow the launch.
     */
    public static void checkPermission() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, MustCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 未获得权限且近一天内未被拒绝时，需要请求权限
     * @param context 上下文
     * @return 需要请求返回true，否则返回false
     */
    public static boolean needRequestPermission(Context context) {
        // Both conditions must hold: a missing permission still returns false while a denial less
        // than a day old is on record.
        if (!hasPermission(context) && !hasDenied()) {
            return true;
        }

        return false;
    }

    /**
     * 是否获得运行时需要的权限
     * @param context 上下文
     * @return  获得返回 true，否则返回false
     */
    public static boolean hasPermission(Context context) {
        // Both branches run the same check, so the result does not depend on the branch taken.
        if (isNotNeedImeiPermission()) {
            return PermissionUtils.hasSelfPermissions(context, new String[]{});
        }

        return PermissionUtils.hasSelfPermissions(context, new String[]{});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A denial within the last day closes the page before any layout is set or any request is
        // made, and finish still reports the page close.
        if (hasDenied()) {
            finish();
            return;
        }

        setContentView(R.layout.permission_statement);
        final TextView permissionExternalStorage = (TextView) findViewById(R.id.permission_storage);
        SpannableString externalStorageSpan = new SpannableString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The bold span covers characters 0 to 5, so the decrypted text must be at least five
        // characters long or setSpan throws.
        externalStorageSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        permissionExternalStorage.setText(externalStorageSpan);

        final TextView permissionReadPhoneState = (TextView) findViewById(R.id.permission_phonestate);
        SpannableString readPhoneStateSpan = new SpannableString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Bolds the first eight characters, which requires at least eight characters of text.
        readPhoneStateSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        permissionReadPhoneState.setText(readPhoneStateSpan);

        // When phone-state permission is not needed, its line is hidden and only the storage
        // request and its statistic are issued; otherwise both requests are reported.
        if (isNotNeedImeiPermission()) {
            permissionReadPhoneState.setVisibility(View.GONE);
            PermissionHelper.checkStorageNotPhoneStateNeedPermissionWithCheck(this);
            PermissionStatistics.reportStorageRequest();
        } else {
            // 检查权限
            PermissionHelper.checkStorageNeedPermissionWithCheck(this);
            PermissionStatistics.reportStorageRequest();
            PermissionStatistics.reportPhoneStateRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the request code and grant results to PermissionHelper together with this activity
        // after the base class has handled them.
        PermissionHelper.onRequestPermissionsResult(this, requestCode,grantResults);
    }

    private boolean hasStoragePermission() {
        return PermissionUtils.hasSelfPermissions(AppContext.getContext(), new String[]{});
    }

    private boolean hasPhoneStatePermission() {
        return PermissionUtils.hasSelfPermissions(AppContext.getContext(), new String[]{});
    }


    /**
     * Grant path for the combined request: both results are reported as granted before the page
     * closes.
     */
    void checkStorageNeedPermission() {
        PermissionStatistics.reportStorageResult(true);
        PermissionStatistics.reportPhoneStateResult(true);
        finish();
    }

    void checkStorageNotPhoneStateNeedPermission() {
        PermissionStatistics.reportStorageResult(true);
        finish();
    }

    /**
     * Saves the denial time first, so later hasDenied checks block new requests for a day, then
     * reports each permission's actual state, since one of the two may still have been granted.
     */
    void onStorageDenied() {
        saveDenied();
        PermissionStatistics.reportStorageResult(hasStoragePermission());
        PermissionStatistics.reportPhoneStateResult(hasPhoneStatePermission());
        finish();
    }

    void onStorageNotPhoneStateDenied() {
        saveDenied();
        PermissionStatistics.reportStorageResult(false);
        finish();
    }

    /**
     * Continues the request at once instead of showing a separate explanation, as the statement
     * layout already explains the permissions.
     */
    void onStorageShowRationale(PermissionRequest request) {
        request.proceed();
    }

    void onStorageNotPhoneStateShowRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Unlike the denied paths, this one does not save a denial time, so needRequestPermission can
     * still return true later.
     */
    void onStorageNeverAskAgain() {
        PermissionStatistics.reportStorageResult(hasStoragePermission());
        PermissionStatistics.reportPhoneStateResult(hasPhoneStatePermission());
        finish();
    }

    void onStorageNotPhoneStateNeverAskAgain() {
        PermissionStatistics.reportStorageResult(false);
        finish();
    }

    @Override
    public void finish() {
        PermissionStatistics.reportPageFinish();
        // Always returns RESULT_OK, whatever the outcome; callers must check the permissions
        // themselves.
        setResult(Activity.RESULT_OK, null);
        super.finish();
        // Called after super.finish with zero resources so the page closes without an exit
        // animation.
        overridePendingTransition(0, 0);
    }

    private static void saveDenied() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext());
        preferenceStore.putLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        preferenceStore.save();
    }

    private static boolean hasDenied() {
        // Defaults to 0 when nothing is stored, so the difference is far above a day and the
        // result is false. A denial saved three hours ago gives 10,800,000 ms, which is below
        // 86,400,000, so the result is true.
        long deniedTime = PreferenceStore.getInstance(AppContext.getContext()).getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime - deniedTime < (DateUtils.DAY_IN_MILLIS)) {
            return true;
        }
        return false;
    }

    private static boolean isNotNeedImeiPermission() {
        // True on Android 10 (Q) or later, or when AdCloseManager reports the IMEI permission as
        // disabled; the log line is written only in that case.
        boolean notNeeded = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AdCloseManager.getInstance().isImeiPermissionEnabled();
        if (notNeeded) {
            LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }

        return notNeeded;
    }
}
