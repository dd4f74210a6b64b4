/*
 * Checks whether the app may post notifications and opens the app's notification settings page for
 * the user.
 */
package com.syvetor.base.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app notify, and the settings page where the user decides it.
 */
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        // A null context answers false.
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Needed because the context may not be an activity and an activity started from a
        // non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no settings screen handles the action, nothing happens and the result is ignored.
        AppInstallChecker.startActivitySafely(context, intent);
    }
}
