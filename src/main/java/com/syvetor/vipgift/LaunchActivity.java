/*
 * Runs the start-up screen. On create it reads a scheme from the intent and shows the privacy
 * agreement. Once the user agrees, it decides whether to ask for permissions before activating the
 * device. On activation success it either uploads a stored eCPM value in the background or marks
 * that step skipped, then opens MainActivity with the scheme and finishes; on failure it shows a
 * dialog that relaunches the app. Natural-channel installs go through permission checks, while
 * other installs go straight to activation.
 */
package com.syvetor.vipgift;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.syvetor.business.activity.BaseActivity;
import com.syvetor.business.permission.MustCheckPermissionActivity;
import com.syvetor.business.statistics.PermissionStatistics;
import com.syvetor.business.statistics.StatisticsReporter;
import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.LogUtils;
import com.syvetor.business.utils.PreferenceStore;
import com.syvetor.business.utils.PermissionChecker;
import com.syvetor.main.MainActivity;
import com.syvetor.main.dialog.LaunchAppFailDialog;
import com.syvetor.vipgift.application.ApplicationProxy;
import com.syvetor.vipgift.application.VipgiftApplication;
import com.telmeno.core.adcore.core.j;

import java.util.Objects;

import permissions.dispatcher.PermissionUtils;
import unnamed.AppContextHolder;
import unnamed.ActivationHelper;
import unnamed.EcpmReporter;
import unnamed.MainThreadRunner;

public class LaunchActivity extends BaseActivity {
    /**
     * Request code for MustCheckPermissionActivity; onActivityResult resumes the flow only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_PERMISSTION = 1;
    private final String TAG = d.a(new byte[]{}, new byte[]{});

    /**
     * Scheme handed on to MainActivity. It is set in onCreate from SchemeParser and may also be
     * filled by the ARouter injector from intent extras.
     */
    protected String scheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the root of its task and the intent carries a particular
        // category and action, it closes at once, and the rest of onCreate, including the privacy
        // check, does not run.
        if (!isTaskRoot() && getIntent().hasCategory(d.a(new byte[]{}, new byte[]{})) && Objects.equals(getIntent().getAction(), d.a(new byte[]{}, new byte[]{}))) {
            finish();
            return;
        }

        j.m(d.a(new byte[]{}, new byte[]{}));

        // Parsed before checkPrivacyAgreement because the later hop to MainActivity reads this
        // field.
        scheme = SchemeParser.getInstance().parse(getIntent());
        checkPrivacyAgreement();
    }

    /**
     * @分段
     * @用途 检测隐私政策
     */
    private void checkPrivacyAgreement() {
        // The no-argument callback runs on agreement and moves on to permissions; the int callback
        // receives an action code.
        j.a(this, new com.telmeno.core.privacyAgreement.a() {
            @Override
            public void a() {

                PermissionStatistics.onPrivacyAgree();
                StatisticsReporter.INSTANCE.report(-4);

                requestPermission();
            }

            @Override
            public void a(int action) {

                // Only action codes 0, 1 and 2 are uploaded; any other value is ignored.
                switch (action) {
                    case 0:
                        upLoadActionRecord(0);
                        break;
                    case 1:
                        upLoadActionRecord(1);
                        break;
                    case 2:
                        upLoadActionRecord(2);
                        break;
                }
            }
        });
    }

    /**
     * @分段
     * @用途 申请权限
     */
    private void requestPermission() {
        // Every branch ends in handleActivityResult except the one that opens the permission
        // screen, which resumes the flow through onActivityResult instead.
        if (isNatureChannel()) {    //自然量
            if (PermissionChecker.hasAllPermissions(this)) {     //已经全部授权
                handleActivityResult();
                return;
            }

            // Skipping happens only when permissions are not forced and skipPermission finds a
            // reason to skip.
            if (!AdCloseManager.getInstance().isForcePermission() && skipPermission()) {
                LogUtils.info(TAG, d.a(new byte[]{}, new byte[]{}));
                handleActivityResult();
                return;
            }
            LogUtils.info(TAG, d.a(new byte[]{}, new byte[]{}));
            if (MustCheckPermissionActivity.needRequestPermission(this)) {
                startActivityForResult(new Intent(this, MustCheckPermissionActivity.class), REQUEST_PERMISSTION);
            } else {
                LogUtils.info(TAG, d.a(new byte[]{}, new byte[]{}));
                handleActivityResult();
            }
        } else {    //非自然量
            LogUtils.info(TAG, d.a(new byte[]{}, new byte[]{}));
            handleActivityResult();
        }
    }

    /**
     * @分段
     * @用途 跳过权限申请
     */
    private boolean skipPermission() {
        // Returns true if either check says to skip; the request-based check runs first and
        // short-circuits the device check.
        if (PermissionChecker.shouldSkipRequest(this)) {
            return true;
        }

        if (PermissionChecker.shouldSkipForDevice(this)) {
            return true;
        }

        return false;
    }

    /**
     * @分段
     * @用途 处理页面跳转
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
        // The extra is added only for a non-empty scheme, so MainActivity gets no extra when the
        // scheme is null or empty.
        if (!TextUtils.isEmpty(scheme)) {
            intent.putExtra(d.a(new byte[]{}, new byte[]{}), scheme);
        }
        startActivity(intent);
        finish();
    }

    /**
     * @分段
     * @用途 上报用户点击的状态
     */
    private void upLoadActionRecord(int type) {
        AppContextHolder.getInstance().getPrivacyRecorder().upload(type);
    }

    private void handleActivityResult() {
        // With ads closed and the device not yet activated, activation is fired without a callback
        // and MainActivity opens straight away, without waiting for any activation result.
        if (AdCloseManager.getInstance().isAdClosed() && !AdCloseManager.getInstance().isActivated()) {
            LogUtils.debug(TAG, d.a(new byte[]{}, new byte[]{}));
            deviceActivate(null);
            gotoMainActivity();
        } else {
            //激活成功后的上报
            deviceActivate(new ActivateCallback() {
                @Override
                public void onSuccess() {
                    // Either schedules the eCPM upload in the background, or sets a preference
                    // flag and tells EcpmReporter the step is done without a value.
                    if (!AdCloseManager.getInstance().isEcpmUploadSkipped()) {
                        LogUtils.debug(d.a(new byte[]{}, new byte[]{}), d.a(new byte[]{}, new byte[]{}));
                        // Runs off the main thread because upLoadEcpm can block, sleeping in 50 ms
                        // steps for up to about five seconds.
                        MainThreadRunner.runInBackground(this::runUpLoadEcpm);
                    } else {
                        LogUtils.debug(d.a(new byte[]{}, new byte[]{}), d.a(new byte[]{}, new byte[]{}));
                        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext());
                        preferenceStore.putBoolean(d.a(new byte[]{}, new byte[]{}), true);
                        preferenceStore.apply();
                        EcpmReporter.getInstance().markDone(false);
                    }
                    // MainActivity opens right after the upload is scheduled, so it does not wait
                    // for the upload to finish.
                    gotoMainActivity();
                }

                private void runUpLoadEcpm() {
                    upLoadEcpm();
                }

                @Override
                public void onFail() {
                    // The failure dialog is built and shown through MainThreadRunner on the main
                    // thread.
                    MainThreadRunner.runOnMainThread(this::showLaunchFailDialog);
                }

                private void showLaunchFailDialog() {
                    LaunchAppFailDialog launchAppFailDialog = new LaunchAppFailDialog(LaunchActivity.this, () -> relaunchApp());
                    // Shown only while the activity is not finishing; the dialog's action
                    // relaunches the app.
                    if (!isFinishing()) {
                        launchAppFailDialog.show();
                    }
                }

                private void relaunchApp() {
                    AppUtils.relaunchApp(true);
                }
            });
        }
    }

    /**
     * @分段
     * @用途 Activate device
     */
    private void deviceActivate(ActivateCallback activateCallback) {

        int permissionType;
        // Type 1 when the permission check passes, 2 otherwise; the value is logged and passed to
        // the activation call.
        if (PermissionUtils.hasSelfPermissions(this, new String[]{})) {
            permissionType = 1;
        } else {
            permissionType = 2;
        }

        LogUtils.info(TAG, d.a(new byte[]{}, new byte[]{}) + (permissionType == 1 ? d.a(new byte[]{}, new byte[]{}) : d.a(new byte[]{}, new byte[]{})));
        //Activate device
        ApplicationProxy applicationProxy = VipgiftApplication.vipgiftApplication.getApplicationProxy();
        // The proxy may be null; when present it is prepared before activation starts.
        if (applicationProxy != null) {
            applicationProxy.prepare();
        }
        j.a(permissionType, bean -> {
            // Only code 200 counts as success. Channel, nature flag and attribution count are
            // stored before onSuccess runs, so the callback sees the new state. Any other code
            // calls onFail. Both calls are skipped when the callback is null, as in the ads-closed
            // path.
            if (bean.code == 200) {
                LogUtils.info(d.a(new byte[]{}, new byte[]{}), d.a(new byte[]{}, new byte[]{}) + bean.isNature() + d.a(new byte[]{}, new byte[]{}) + bean.activityChannel + d.a(new byte[]{}, new byte[]{}) + bean.attributionCount);
                AppContextHolder.getInstance().getChannelRecorder().setActivityChannel(bean.activityChannel);
                AdCloseManager.getInstance().setNature(bean.isNature());
                AdCloseManager.getInstance().setAttributionCount(bean.attributionCount);
                if (activateCallback != null) {
                    activateCallback.onSuccess();
                }
            } else {
                if (activateCallback != null) {
                    activateCallback.onFail();
                }
            }
        });

        // Checked after the activation call is issued, not inside its result callback; the helper
        // starts only for the natural channel.
        if (isNatureChannel()) {
            ActivationHelper.getInstance().start();
        }
    }


    private void upLoadEcpm() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext());
        // The empty-string default marks that no value is stored yet.
        String ecpmJson = preferenceStore.getString(d.a(new byte[]{}, new byte[]{}), "");

        int i = 0;
        // Polls every 50 ms for at most 100 rounds, roughly 5 seconds. If the value is still empty
        // after that, it is treated as unknown below.
        while (TextUtils.isEmpty(ecpmJson) && i < 100) {
            try {
                Thread.sleep(50);
                ecpmJson = preferenceStore.getString(d.a(new byte[]{}, new byte[]{}), "");
                LogUtils.info(d.a(new byte[]{}, new byte[]{}), d.a(new byte[]{}, new byte[]{}) + i + d.a(new byte[]{}, new byte[]{}) + ecpmJson);
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                preferenceStore.putBoolean(d.a(new byte[]{}, new byte[]{}), true);
                preferenceStore.apply();
                EcpmReporter.getInstance().onResult(false, false);
            }
        }

        // isUnknown means no value appeared in time; isSpStateError means the stored value equals
        // a fixed marker string rather than real data.
        boolean isUnknown = TextUtils.isEmpty(ecpmJson);
        boolean isSpStateError = ecpmJson.equals(d.a(new byte[]{}, new byte[]{}));
        //上报eCPM
        if (!isUnknown && !isSpStateError) {
            EcpmReporter.getInstance().upload(ecpmJson);
            LogUtils.info(d.a(new byte[]{}, new byte[]{}), d.a(new byte[]{}, new byte[]{}) + ecpmJson);
        } else {
            LogUtils.info(d.a(new byte[]{}, new byte[]{}), d.a(new byte[]{}, new byte[]{}) + ecpmJson);
            preferenceStore.putBoolean(d.a(new byte[]{}, new byte[]{}), true);
            preferenceStore.apply();
        }

        // An empty value is reported as onEmpty; otherwise onResult gets true for an uploaded
        // value and false for the marker.
        if (isUnknown) {
            EcpmReporter.getInstance().onEmpty();
        } else {
            EcpmReporter.getInstance().onResult(!isSpStateError, false);
        }

    }

    /**
     * Queries the activation module's natural-channel flag; used both before permissions and after
     * activation is issued.
     */
    private boolean isNatureChannel() {
        return com.telmeno.core.deviceActivate.b.a().i();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition when the screen closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, does not resume the start-up flow.
        if (requestCode == REQUEST_PERMISSTION && resultCode == RESULT_OK) {
            handleActivityResult();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The action is uploaded after super.onBackPressed has handled the back press.
        PermissionStatistics.uploadAction(d.a(new byte[]{}, new byte[]{}));
    }


}
