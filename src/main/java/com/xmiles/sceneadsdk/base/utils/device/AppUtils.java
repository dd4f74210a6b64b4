/*
 * Wraps package queries and launches: checking an install through AppContext, opening an app's
 * launcher activity, starting an activity without crashing when none answers, and handing a
 * downloaded APK to the system installer through a FileProvider content URI.
 */
package com.xmiles.sceneadsdk.base.utils.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.syvetor.business.utils.AppContext;

import java.io.File;

/**
 * The installed apps: whether one is there, opening it, and installing a downloaded package.
 */
public class AppUtils {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppContext.isAppInstalled(context, packageName);
    }

    public static void openApp(Context context, String packageName) {
        // Null when the package is absent or has no launcher activity; then nothing happens and
        // the caller is not told.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity context, such as the application, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the activity the intent names; an intent that no activity answers is passed over.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure only shows in the stack trace; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Hands the package file to the system installer, through the app's file provider.
     */
    public static void installApk(Context context, File apkFile) {
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".fileprovider", with a path covering the file, else getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        // The read grant lets the installer open the content URI; without it the installer cannot
        // read the package.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
