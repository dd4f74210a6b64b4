/*
 * Replaces the install dialog of InstallCreatorBase with a silent notification and sends the
 * user's response back to the base class. showDialog first registers a receiver on the application
 * context and only then posts the notification. The notification's tap and dismissal send
 * broadcasts with two custom actions. The receiver unregisters itself, calls onContentClicked or
 * onDeleted, and cancels the notification. The notification manager and id are set in
 * showNotification and read later by the receiver.
 */
package com.syvetor.business.download.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.syvetor.base.utils.AppInfoUtil;
import com.syvetor.business.R;
import com.syvetor.business.utils.DeviceUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.UUID;

import unnamed.InstallCreatorBase;

public class NotificationInstallCreator extends InstallCreatorBase {

    /**
     * A new receiver is created on each showDialog call. It handles a single broadcast, because it
     * unregisters itself in onReceive.
     */
    private RequestInstallReceiver installReceiver;
    private NotificationManager mNotificationManager;
    /**
     * Random, and set on each post. Math.abs makes it non-negative except for Integer.MIN_VALUE,
     * which it returns unchanged.
     */
    private int notificationId;

    @Override
    public Dialog showDialog(Activity ctx) {

        installReceiver = new RequestInstallReceiver();
        // Registered before the notification is posted, so a tap or dismissal cannot arrive with
        // no receiver listening.
        registerInstallReceiver(ctx.getApplicationContext());

        showNotification(ctx);

        // No dialog is built. Callers always get null and must wait for the broadcast path
        // instead.
        return null;
    }

    private void showNotification(final Context ctx) {

        mNotificationManager = (NotificationManager)ctx.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        int smallIcon;
        if (DeviceUtils.hasNewIcon()) {
            smallIcon = R.drawable.business_app_icon_small;
        } else {
            smallIcon = R.drawable.business_app_icon_small_white;
        }
        // A zero vibration pattern, zero lights and a null sound keep the notification quiet on
        // versions without channels. setOnlyAlertOnce stops re-alerts.
        Notification.Builder builder = new Notification.Builder(ctx).setOnlyAlertOnce(true)
                .setContentTitle(AppInfoUtil.getAppName(ctx, ctx.getPackageName()))
                .setContentText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setVibrate(new long[]{0})
                .setLights(0, 0, 0)
                .setSound(null)
                .setDeleteIntent(createDeleteIntent(ctx))
                .setContentIntent(createContentIntent(ctx))
                .setAutoCancel(false);

        // From API 26 the channel's own sound and vibration settings apply, so both are cleared on
        // the channel as well. Re-creating an existing channel id does not change its sound or
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(new long[]{});
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ID);
        }

        Notification notification = builder.build();
        // Assigning flags after build replaces every flag the builder set. So the notification
        // auto-cancels despite setAutoCancel(false), and on ROM_VIVO it is also marked ongoing.
        if (DeviceUtils.getRomType() == DeviceUtils.ROM_VIVO) {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        notificationId = Math.abs(UUID.randomUUID().hashCode());

        mNotificationManager.notify(notificationId, notification);
        // Reports the posted notification to the analytics helper.
        PushAutoTrackHelper.onNotify(mNotificationManager, notificationId, notification);
    }

    private PendingIntent createDeleteIntent(Context ctx) {
        Intent deleteIntent = new Intent();
        deleteIntent.setAction(ACTION_DELETE);
        PushAutoTrackHelper.hookIntentGetBroadcast(ctx, 100, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The intent has only an action, so any receiver whose filter matches gets it. Request
        // code 100 is shared with the content intent, but the different actions keep the two
        // PendingIntents apart. FLAG_CANCEL_CURRENT voids an earlier one with the same action.
        PendingIntent deletePending = PendingIntent.getBroadcast(ctx, 100, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(deletePending, ctx, 100, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return deletePending;
    }

    private PendingIntent createContentIntent(Context ctx) {
        Intent contentIntent = new Intent();
        contentIntent.setAction(ACTION_CONTENT_CLICK);
        // The hook calls come before and after getBroadcast with the same arguments, so the
        // analytics helper sees the intent and its result.
        PushAutoTrackHelper.hookIntentGetBroadcast(ctx, 100, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent contentPending = PendingIntent.getBroadcast(ctx, 100, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(contentPending, ctx, 100, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return contentPending;
    }


    private void registerInstallReceiver(Context ctx) {
        IntentFilter intentFilter = new IntentFilter();
        // Matches exactly the two actions set on the PendingIntents above.
        intentFilter.addAction(ACTION_CONTENT_CLICK);
        intentFilter.addAction(ACTION_DELETE);
        ctx.registerReceiver(installReceiver, intentFilter);
    }

    private void unregisterInstallReceiver(Context ctx) {
        ctx.unregisterReceiver(installReceiver);
    }

    public class RequestInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            System.out.println(intent);

            // Unregisters before dispatching. A second broadcast for the same showDialog is
            // therefore never handled.
            unregisterInstallReceiver(context);
            // Only an action equal to this decrypted string leads to onContentClicked. Every other
            // action leads to onDeleted.
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                onContentClicked();
            } else {
                onDeleted();
            }
            // Removes the notification by the id stored when it was posted. This has no effect if
            // it was already dismissed.
            mNotificationManager.cancel(notificationId);
        }
    }

    private static final String CHANNEL_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String CHANNEL_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static final String ACTION_CONTENT_CLICK = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String ACTION_DELETE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
