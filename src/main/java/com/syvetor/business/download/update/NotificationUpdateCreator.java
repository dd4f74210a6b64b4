/*
 * Replaces the update dialog of UpdateCreatorBase with a notification and sends the user's
 * response back to the base class. showDialog registers a receiver on the application context,
 * then posts an auto-cancelling notification built with NotificationCompat. Its tap and dismissal
 * send broadcasts with two custom actions. The receiver unregisters itself, calls onContentClicked
 * or onDeleted, and cancels the notification by the id stored when it was posted.
 */
package com.syvetor.business.download.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.NotificationCompat;

import com.syvetor.business.R;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.UUID;

import unnamed.DownloadRequest;
import unnamed.UpdateCreatorBase;

public class NotificationUpdateCreator extends UpdateCreatorBase {

    private RequestUpdateReceiver updateReceiver;
    /**
     * Package-visible and set in showNotification. The receiver uses it later to cancel.
     */
    NotificationManager notificationManager;
    /**
     * A random id from the UUID hash, taken as an absolute value, and reused for the cancel in
     * onReceive.
     */
    int notificationId;
    private DownloadRequest updateRequest;

    @Override
    public Dialog showDialog(Activity ctx) {

        updateReceiver = new RequestUpdateReceiver();
        // Registered before posting, so the broadcast from a tap or dismissal has a listener.
        registerUpdateReceiver(ctx.getApplicationContext());

        showNotification(ctx);
        updateRequest = updateRequest;

        // No dialog is created, so callers always receive null.
        return null;
    }

    private void showNotification(Context ctx) {

        notificationManager = (NotificationManager)ctx.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        // setAutoCancel(true) makes a tap remove the notification as well as send the content
        // broadcast.
        builder.setAutoCancel(true)
                .setSmallIcon(R.mipmap.business_app_icon)
                .setContentTitle(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setContentText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setDeleteIntent(createDeleteIntent(ctx))
                .setContentIntent(createContentIntent(ctx));

        Notification notification = builder.build();
        notificationId = Math.abs(UUID.randomUUID().hashCode());
        notificationManager.notify(notificationId, notification);
        // Tells the analytics helper about the posted notification.
        PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
    }

    private PendingIntent createDeleteIntent(Context ctx) {
        Intent deleteIntent = new Intent();
        deleteIntent.setAction(ACTION_DELETE);
        PushAutoTrackHelper.hookIntentGetBroadcast(ctx, 100, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The intent is implicit, addressed only by its action, so the receiver registered below
        // picks it up. FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same action
        // and request code 100.
        PendingIntent deletePending = PendingIntent.getBroadcast(ctx, 100, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(deletePending, ctx, 100, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return deletePending;
    }

    private PendingIntent createContentIntent(Context ctx) {
        Intent contentIntent = new Intent();
        contentIntent.setAction(ACTION_CONTENT_CLICK);
        PushAutoTrackHelper.hookIntentGetBroadcast(ctx, 100, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Same request code as the delete intent. The two stay distinct only because their actions
        // differ.
        PendingIntent contentPending = PendingIntent.getBroadcast(ctx, 100, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(contentPending, ctx, 100, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return contentPending;
    }

    private void registerUpdateReceiver(Context ctx) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CONTENT_CLICK);
        intentFilter.addAction(ACTION_DELETE);
        // The filter holds both actions used by the notification's PendingIntents.
        ctx.registerReceiver(updateReceiver, intentFilter);
    }

    private void unregisterUpdateReceiver(Context ctx) {
        ctx.unregisterReceiver(updateReceiver);
    }

    public class RequestUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            System.out.println(intent);

            // The receiver removes itself first, so it reacts to one broadcast per showDialog
            // call.
            unregisterUpdateReceiver(context);
            // Only an action equal to this decrypted string leads to onContentClicked. Every other
            // action leads to onDeleted.
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                onContentClicked();
            } else {
                onDeleted();
            }
            // Cancels by the stored id. If the user already swiped the notification away, this
            // does nothing.
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * The actions shared by the PendingIntents and the receiver's filter.
     */
    private static final String ACTION_CONTENT_CLICK = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String ACTION_DELETE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
