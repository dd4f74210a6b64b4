/*
 * Gives the application context through the utilcode library and checks with the package manager
 * whether a package is installed. The permission dialog sends the user to this app's system
 * settings page or, when asked, closes the activity.
 */
package com.syvetor.business.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

/**
 * The application context and what the app asks of the device through it.
 */
public class AppContext {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * The application, so it outlives any activity; the helpers below use it where the caller
     * passes no context.
     */
    public static Context getContext() {
        return Utils.getApp();
    }

    public static Context get() {
        return getContext();
    }

    /**
     * False for a null or empty name and when the package manager knows no such package; a lookup
     * with flags 0 is enough to prove it exists.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled(Context context) {
        return isAppInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isWeixinInstalled(Context context) {
        return isWechatInstalled(context);
    }

    public static boolean isAlipayInstalled() {
        return isAppInstalled(getContext(), ALIPAY_PACKAGE);
    }

    /**
     * Tells the user that a permission was refused for good and offers the app's settings page.
     *
     * @param finish whether an activity context closes when the user declines
     */
    public static void showPermissionDialog(Context context, String message, boolean finish) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    // Starting an activity from a context that is not an activity needs a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Only an activity can be finished; with any other context, cancel just closes
                    // the dialog.
                    if (finish && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    public static void handlePermissionDenied(Context context, String message, boolean finish) {
        showPermissionDialog(context, message, finish);
    }
}
