/*
 * Posts a notification titled with the installed app's name. On Android O and later the channel is
 * created first, because notifications there must belong to one. The package name's hash is used
 * as both the notification id and the request code, so a repeat for the same package replaces the
 * earlier notification.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.syvetor.base.utils.AppInfoUtil;
import com.syvetor.business.R;

/**
 * Tells the user, in a notification, that a package the app downloaded is now installed; tapping it opens that app.
 */
public class InstallNotifier {

    private static final String CHANNEL_ID = "installs";

    public static void show(Context context, String packageName) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.install_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(AppInfoUtil.getAppName(context, packageName))
                .setContentText(context.getString(R.string.install_done))
                .setAutoCancel(true);
        // A package with no launcher activity gets no tap action, but its notification is still
        // posted.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            // FLAG_UPDATE_CURRENT replaces a pending intent already held under the same request
            // code. Since that code is the package's hash, a repeat for one package refreshes its
            // own intent.
            builder.setContentIntent(PendingIntent.getActivity(context, packageName.hashCode(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(packageName.hashCode(), builder.build());
    }
}
