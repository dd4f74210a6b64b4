/*
 * Reads package data from the system package manager: an installed app's label, whether a file on
 * disk parses as a package archive, and a download notification titled with this app's own label.
 * getAppName is used both on its own and by showDownloadNotification for that title. The methods
 * are static and keep no state of their own.
 */
package com.syvetor.base.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.syvetor.business.R;
import com.xmiles.sceneadsdk.base.utils.device.AppUtils;

/**
 * What the app knows of packages: the installed apps' names, whether a downloaded file is a package, and the
 * notification of a download it started.
 */
public class AppInfoUtil extends AppUtils {

    private static final String CHANNEL_ID = "downloads";

    /**
     * Falls back to the package name itself when no app with that package is installed, so the
     * result is never null for a non-null name.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static boolean isApkFileValid(Context context, String filePath) {
        // The package manager returns null when the file is missing or does not parse as an
        // archive, so both cases read as invalid.
        return context.getPackageManager().getPackageArchiveInfo(filePath, 0) != null;
    }

    public static void showDownloadNotification(int icon, Context context, String url, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on, and there a notification needs one; the channel is
        // created again on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // The URL's hash is the notification id, so a second call for the same URL replaces the
        // earlier notification instead of adding one; two URLs with equal hashes would also
        // replace each other.
        manager.notify(url.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(getAppName(context, context.getPackageName()))
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }
}
