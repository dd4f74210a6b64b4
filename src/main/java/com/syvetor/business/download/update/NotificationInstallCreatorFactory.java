/*
 * A download callback that mirrors a download in a custom notification whose id is a hash of its
 * address. Start and completion always redraw it, progress redraws only after more than a second
 * has passed since the last redraw, and an error removes it. Each redraw makes sure a
 * low-importance channel exists, then fills a remote layout with name, sizes, percentage and state
 * text. It then records the time in lastShown, the only mutable state, which every request this
 * instance hears of shares.
 */
package com.syvetor.business.download.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.syvetor.business.R;
import com.syvetor.business.utils.AppContext;

import java.io.File;

import unnamed.DownloadCallbackRegistry;
import unnamed.DownloadRequest;

/**
 * Shows a download in a notification: its name, a progress bar and the bytes so far, refreshed at most once a
 * second; once done it says so, and on failure it goes away.
 */
public class NotificationInstallCreatorFactory implements DownloadCallbackRegistry.Callback {

    private static final String CHANNEL_ID = "downloads";
    private static final long REFRESH_MILLIS = 1000;

    /**
     * Fixed at construction and passed to setWhen, so every redraw keeps the same notification
     * time.
     */
    private final long createdTime = System.currentTimeMillis();
    /**
     * Time of the last redraw. It starts at 0, so the first progress call always redraws.
     */
    private long lastShown;

    @Override
    public void onStart(DownloadRequest request) {
        show(request, 0, 0, R.string.download_running);
    }

    @Override
    public void onProgress(DownloadRequest request, long currentBytes, long totalBytes) {
        long now = System.currentTimeMillis();
        // Throttles redraws. With REFRESH_MILLIS at 1000, a call 1200 ms after the last redraw
        // updates the notification and one at 800 ms is dropped. Completion always redraws, so the
        // final state still shows.
        if (now - lastShown > REFRESH_MILLIS) {
            show(request, currentBytes, totalBytes, R.string.download_running);
        }
    }

    @Override
    public void onComplete(DownloadRequest request, File file) {
        // Passes the saved file's length as both current and total, so the bar shows 100.
        show(request, file.length(), file.length(), R.string.download_done);
    }

    @Override
    public void onError(DownloadRequest request, Throwable error) {
        // Uses the same id as show, so the notification for this address is removed.
        manager().cancel(notificationId(request));
    }

    private void show(DownloadRequest request, long currentBytes, long totalBytes, int state) {
        Context context = AppContext.getContext();
        NotificationManager manager = manager();
        // Channels exist only from Android O. Creating one with an existing id only updates it, so
        // repeating this on each redraw still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);
        views.setTextViewText(R.id.download_name, request.getFileName());
        views.setTextViewText(R.id.download_size_info, context.getString(R.string.download_size_format,
                Formatter.formatShortFileSize(context, currentBytes), Formatter.formatShortFileSize(context, totalBytes)));
        // Percentage for a bar of 0 to 100. For example, 2,500,000 of 10,000,000 bytes gives 25.
        // The product is computed as a long before the cast, and a total of 0 (as on start) shows
        // 0 instead of dividing by zero.
        int progress = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
        views.setProgressBar(R.id.download_notification_progressbar, 100, progress, false);
        views.setTextViewText(R.id.download_state, context.getString(state));
        // setOnlyAlertOnce makes only the first notify alert, and later redraws replace it
        // quietly. Auto-cancel removes the notification when it is tapped.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setCustomContentView(views)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setWhen(createdTime)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .build();
        manager.notify(notificationId(request), notification);
        // Taken after notify, so the throttle counts from the end of this redraw.
        lastShown = System.currentTimeMillis();
    }

    private static NotificationManager manager() {
        return (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static int notificationId(DownloadRequest request) {
        // String.valueOf turns a null address into "null" instead of throwing. Equal addresses
        // always map to the same notification, so each step replaces the previous one.
        return String.valueOf(request.getUrl()).hashCode();
    }
}
