/*
 * Process-wide manager that starts app downloads for ad tasks, shows and updates per-task progress
 * notifications, and turns download lifecycle callbacks into event reports and install-reminder
 * scans. startDownloadTask records a bean for the id and registers the download listener and pause
 * receiver once. It then launches the installed app, installs an already downloaded file, or
 * starts a new download. The listener and the notification's pause button feed back into
 * showNotification and cancelNotification, which read the beans and the notify set under the
 * downloadBeans lock. startBatchDownload instead filters a list of items and downloads them one at
 * a time through a finish listener that chains to the next item.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.xmiles.sceneadsdk.R;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdDownloadItem;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.download.InstallPackageRecorder;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadManager;
import com.xmiles.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.xmiles.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.xmiles.sceneadsdk.adcore.utils.common.SizeFormatUtils;
import com.xmiles.sceneadsdk.base.utils.device.AppUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Obtained only through getInstance; the one instance holds the listener, the receiver and all
 * task state.
 */
public class DownloadTaskManager {

    /**
     * Intent extra key under which buildPauseIntent carries the task id on the pause broadcast.
     */
    private static final String taskExtraKey = StringDecoder.decode("");
    /**
     * Action set both on the pause intent and in the receiver's filter, so the button's broadcast
     * matches the registration.
     */
    private static final String pauseAction = StringDecoder.decode("");
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadTaskManager instance = null;
    /**
     * Set after the first registerListeners call, so the listener and receiver are added only
     * once.
     */
    private volatile boolean registered;
    /**
     * Ids whose tasks may show notifications; showNotification returns early for any id not in
     * this set. It is written and read under the downloadBeans lock.
     */
    private Set<String> notifyKeys = new HashSet<>();
    /**
     * Task beans keyed by id; this map is also the lock that guards itself and notifyKeys.
     */
    private final Map<String, ZhikeDownloadBean> downloadBeans = new HashMap<>();
    /**
     * Single listener registered with the download manager; each callback that reports looks up
     * the bean first and skips the report when the id was never added through addDownloadTask.
     */
    private ZhikeDownloadListener downloadListener = new ZhikeDownloadListener() {

        @Override
        public void onDownloadStart(String id) {
            showNotification(id);
            ZhikeDownloadBean downloadBean = downloadBeans.get(id);
            if (downloadBean != null) {
                onDownloadEvent(StringDecoder.decode(""), downloadBean.getPackageName());
            }
        }

        @Override
        public void onDownloadProgress(String id, int curBytes, long totalBytes) {
            synchronized (downloadBeans) {
                ZhikeDownloadBean downloadBean = downloadBeans.get(id);
                if (downloadBean != null) {
                    long newTime = System.currentTimeMillis();
                    // Example: with the last update at 1000 ms, a tick at 1800 ms is dropped and
                    // one at 2001 ms redraws; a gap of exactly 1000 ms is also dropped.
                    long updateTime = downloadBean.getLastUpdateTime();
                    // throttle notification updates to at most once per second
                    if (newTime - updateTime > 1000) {
                        showNotification(id);
                        // The time is read again after the redraw, so the next window counts from
                        // when the notification was posted.
                        downloadBean.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        }

        @Override
        public void onDownloadComplete(String id) {
            // Cancelled before reporting, so a finished task leaves no progress notification
            // behind.
            cancelNotification(id);
            ZhikeDownloadBean downloadBean = downloadBeans.get(id);
            if (downloadBean != null) {
                onDownloadEvent(StringDecoder.decode(""), downloadBean.getPackageName());

                // Hands the finished file to the install reminder, using the path derived from the
                // bean's download URL.
                InstallAppData scanData = new InstallAppData();
                scanData.setAdSource(StringDecoder.decode(""));
                scanData.setPackageName(downloadBean.getPackageName());
                scanData.setFilePath(ZhikeDownloadManager.getFilePath(downloadBean.getDownloadUrl()));

                InstallReminderManager.getInstance().scan(scanData);

                File file = new File(ZhikeDownloadManager.getFilePath(downloadBean.getDownloadUrl()));
                // The install event is reported only when that path is an existing regular file.
                if (appContext != null && file.exists() && file.isFile()) {
                    onInstallEvent(StringDecoder.decode(""), downloadBean.getPackageName());
                }
            }

        }

        @Override
        public void onDownloadFailed(String id) {
            // A failed task's notification is removed rather than left showing its last progress.
            cancelNotification(id);
            ZhikeDownloadBean downloadBean = downloadBeans.get(id);
            if (downloadBean != null) {
                onDownloadEvent(StringDecoder.decode(""), downloadBean.getPackageName());
            }
        }

        @Override
        public void onDownloadPaused(String id) {
            // Redrawn so that the state text and the pause button reflect the paused status.
            showNotification(id);
            ZhikeDownloadBean downloadBean = downloadBeans.get(id);
            if (downloadBean != null) {
                onDownloadEvent(StringDecoder.decode(""), downloadBean.getPackageName());
            }
        }
    };
    /**
     * Used as the timestamp on every notification, so it shows when this manager was created
     * rather than when each download began.
     */
    private long createdTime = System.currentTimeMillis();
    /**
     * Handles taps on the notification's pause button; the intent is matched by its action and by
     * the app package used as a category.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the tracking helper before any filtering.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // Only the one action checked here is handled; any other action is ignored.
            if (action.equals(StringDecoder.decode(""))) {
                String id = intent.getStringExtra(StringDecoder.decode(""));
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // A status of -2 makes the tap resume the task through startDownload; any other
                // status pauses it and redraws so the button text follows. Resuming with null
                // names keeps the stored bean, because addDownloadTask ignores ids it already
                // holds.
                int status = ZhikeDownloadManager.getStatus(id);
                boolean isStopped = status == -2;
                if (isStopped) {
                    startDownload(id, null, null);
                } else {
                    ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(context);
                    manager.pause(id);
                    showNotification(id);
                }
            }
        }
    };
    /**
     * Plans keyed by id; ConcurrentHashMap rejects null keys and values, so putAdPlan or
     * openAdPlan with a null id throws NullPointerException.
     */
    private Map<String, AdPlanDto> adPlans = new ConcurrentHashMap<>();
    /**
     * Application context, so the singleton does not keep an Activity alive.
     */
    private final Context appContext;

    private DownloadTaskManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance; the context passed on later calls is ignored.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds and posts the custom progress notification for a task. The whole method runs under
     * the downloadBeans lock, so it cannot interleave with addDownloadTask or a progress update.
     * Any exception while building or posting is printed and swallowed.
     */
    private void showNotification(String id) {
        synchronized (downloadBeans) {
            if (!notifyKeys.contains(id)) {
                return;
            }
            ZhikeDownloadBean downloadBean = downloadBeans.get(id);
            if (downloadBean == null) {
                return;
            }
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, StringDecoder.decode(""));
                RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);
                // setAutoCancel is called twice; the later true value is the one that applies, so
                // tapping the notification dismisses it.
                builder.setAutoCancel(false)
                        .setCustomContentView(remoteViews)
                        .setWhen(createdTime)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setChannelId(StringDecoder.decode(""))
                        .setSmallIcon(android.R.drawable.stat_sys_download);

                remoteViews.setTextViewText(R.id.download_name, downloadBean.getAppName());
                // Current and total bytes are formatted and combined into the size line.
                long totalBytes = ZhikeDownloadManager.getTotalBytes(id);
                long curBytes = ZhikeDownloadManager.getSoFarBytes(id);
                remoteViews.setTextViewText(R.id.download_size_info, String.format(StringDecoder.decode(""), SizeFormatUtils.formatSize(curBytes, 1), SizeFormatUtils.formatSize(totalBytes, 1)));

                int progress = ZhikeDownloadManager.getProgress(id);
                // The bar maximum is 100, so getProgress is drawn out of 100, with indeterminate
                // mode off.
                remoteViews.setProgressBar(R.id.download_notification_progressbar, 100, progress, false);
                int status = ZhikeDownloadManager.getStatus(id);
                String pauseText = StringDecoder.decode("");
                String stateText = StringDecoder.decode("");
                // For status -2 both the button text and the state text switch to the alternate
                // pair; every other status keeps the defaults set just above.
                if (status == -2) {
                    pauseText = StringDecoder.decode("");
                    stateText = StringDecoder.decode("");

                }
                remoteViews.setTextViewText(R.id.download_state, stateText);

                remoteViews.setTextViewText(R.id.pause_btn, pauseText);
                // Each redraw attaches a fresh pause intent for this id.
                remoteViews.setOnClickPendingIntent(R.id.pause_btn, buildPauseIntent(id));
                Notification notification = builder.build();

                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(StringDecoder.decode(""));

                // Channels exist only from Android O onward; re-creating an existing channel on
                // each redraw does not add a new one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(StringDecoder.decode(""),
                            StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableVibration(false);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // The download manager supplies the per-task notification id, so
                // cancelNotification and buildPauseIntent address the same task with it.
                int notifyId = ZhikeDownloadManager.getNotificationId(id);
                notificationManager.notify(notifyId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the task's notification using the same id that showNotification posts with; errors
     * are printed and swallowed.
     */
    private void cancelNotification(String id) {
        try {
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(
                    StringDecoder.decode(""));
            int notifyId = ZhikeDownloadManager.getNotificationId(id);
            notificationManager.cancel(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the broadcast for the pause button. Setting the package limits delivery to this app,
     * and the package-name category matches the filter added in registerListeners.
     */
    private PendingIntent buildPauseIntent(String id) {

        Intent intent = new Intent();
        intent.putExtra(taskExtraKey, id);
        intent.setAction(pauseAction);
        intent.addCategory(appContext.getPackageName());
        intent.setPackage(appContext.getPackageName());

        // Request code is the notification id shifted right by two, e.g. id 40 gives 10.
        int requestCode = ZhikeDownloadManager.getNotificationId(id) >> 2;

        // The tracking hooks are called before and after PendingIntent.getBroadcast with the same
        // arguments.
        PushAutoTrackHelper.hookIntentGetBroadcast(appContext,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent,appContext,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Adds the download listener and registers the pause receiver once per process;
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering the pause action to it.
     */
    private void registerListeners() {
        if (!registered) {
            ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(appContext);
            manager.addListener(downloadListener);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(pauseAction);
            intentFilter.addCategory(appContext.getPackageName());
            ContextCompat.registerReceiver(appContext, downloadReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            registered = true;
        }
    }

    /**
     * Records a bean for a new id and, when notify is true, allows notifications for it. A
     * repeated id returns inside the lock, so its first names and notify choice stay and its
     * package is not recorded again.
     */
    private void addDownloadTask(String id, String appName, String packageName, boolean notify) {
        synchronized (downloadBeans) {
            if (downloadBeans.containsKey(id)) {
                return;
            }
            ZhikeDownloadBean downloadBean = new ZhikeDownloadBean(id, appName, packageName);
            downloadBeans.put(id, downloadBean);
            if (notify) {
                notifyKeys.add(id);
            }
        }
        // Runs after the lock is released, and only for ids added above.
        InstallPackageRecorder.getInstance().addPackage(packageName);
    }

    /**
     * Starts a task with notifications off; the call reorders the arguments to match
     * startDownloadTask's appName-then-packageName order.
     */
    public void startDownload(String id, String packageName, String appName) {
        startDownloadTask(id, appName, packageName, false);
    }

    /**
     * The bean and listeners are set up before any download starts, so the first callbacks find
     * the bean. Then an installed app is launched, an already downloaded file is installed and
     * scanned, or a new download begins with a short toast.
     */
    public void startDownloadTask(String id, String appName, String packageName, boolean allowNotify) {
        LogUtils.logi(null,
                StringDecoder.decode("") + packageName + StringDecoder.decode("") + id);
        addDownloadTask(id, appName, packageName, allowNotify);
        registerListeners();

        boolean isAppInstalled = AppUtils.isAppInstalled(appContext, packageName);

        if (isAppInstalled) {
            AppUtils.launchApp(appContext, packageName);
            onDownloadEvent(StringDecoder.decode(""), packageName);
        } else {

            // Here isDownloaded and getFilePath are keyed by the task id.
            boolean isFileExist = ZhikeDownloadManager.isDownloaded(id);
            if (!isFileExist) {
                ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(appContext);
                manager.startDownload(id, appName, false);
                ToastUtils.makeToast(appContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            } else {

                // The install event is reported right after the installer is started, and the file
                // is also queued for the install reminder.
                File file = new File(ZhikeDownloadManager.getFilePath(id));
                AppUtils.installApk(appContext, file);
                onInstallEvent(StringDecoder.decode(""), packageName);

                InstallAppData scanData = new InstallAppData();
                scanData.setAdSource(StringDecoder.decode(""));
                scanData.setPackageName(packageName);
                scanData.setFilePath(ZhikeDownloadManager.getFilePath(id));

                InstallReminderManager.getInstance().scan(scanData);
            }

        }
    }

    /**
     * Queues items for sequential download, skipping an item once maxLimit are queued, or when its
     * URL is already a bean key, its app is installed, or its file is already downloaded. For
     * example, five items with maxLimit 2 and the first one installed queue only the second and
     * third. A maxLimit of 0 or less queues nothing.
     */
    public void startBatchDownload(List<AdDownloadItem> adData, int maxLimit) {
        List<AdDownloadItem> waitDownloads = new ArrayList<>();
        // allInfo lists every item, skipped or not; submitInfo lists only the queued ones.
        StringBuilder allInfo = new StringBuilder();
        StringBuilder submitInfo = new StringBuilder();
        for (AdDownloadItem ad : adData) {
            allInfo.append(StringDecoder.decode("")).append(ad.getPackageName()).append(StringDecoder.decode(""));
            if (waitDownloads.size() >= maxLimit || downloadBeans.containsKey(ad.getDownloadUrl()) || AppUtils.isAppInstalled(appContext, ad.getPackageName()) || ZhikeDownloadManager.isDownloaded(ad.getDownloadUrl())) {
                LogUtils.logw(null, StringDecoder.decode("") + ad.getPackageName());
                continue;
            }
            waitDownloads.add(ad);
            submitInfo.append(StringDecoder.decode("")).append(ad.getPackageName()).append(StringDecoder.decode("")).append(ad.getDownloadUrl()).append(StringDecoder.decode(""));
        }
        LogUtils.logw(null,
                StringDecoder.decode("") + maxLimit + StringDecoder.decode("") + allInfo.toString());
        // With an empty queue only a warning is logged, so waitDownloads.get(0) below is reached
        // only with at least one item.
        if (waitDownloads.size() == 0) {
            LogUtils.logw(null,
                    StringDecoder.decode(""));
        } else {
            LogUtils.logi(null,
                    StringDecoder.decode("") + waitDownloads.size() + StringDecoder.decode("") + submitInfo.toString());

            // downloads the queued items one after another
            BaseDownloadTask.FinishListener queueTarget = new BaseDownloadTask.FinishListener() {
                // Position in waitDownloads of the task that just finished; it lives in the
                // listener, so one instance carries the queue across callbacks.
                private int index = 0;

                @Override
                public void over(BaseDownloadTask task) {
                    task.c(this);
                    task.a((com.liulishuo.filedownloader.l) null);
                    // When task.e(999) is non-null, the finish is logged as an error and reported
                    // with one event type; otherwise it is logged as info and reported with
                    // another.
                    if (task.e(999) != null) {
                        LogUtils.loge(null,
                                StringDecoder.decode("") + index + StringDecoder.decode("") + task.G() + StringDecoder.decode("") + task.p());
                        AdDownloadItem waitTask = waitDownloads.get(index);
                        reportAdEvent(StringDecoder.decode(""), waitTask);
                    } else {
                        LogUtils.logi(null,
                                StringDecoder.decode("") + index + StringDecoder.decode("") + task.G() + StringDecoder.decode("") + task.p());
                        AdDownloadItem waitTask = waitDownloads.get(index);
                        reportAdEvent(StringDecoder.decode(""), waitTask);
                    }
                    // index now points to the next item; with two queued items, the first finish
                    // starts item 1 and the second finish only logs.
                    index++;
                    if (index < waitDownloads.size()) {
                        AdDownloadItem waitTask = waitDownloads.get(index);
                        LogUtils.logi(null,
                                StringDecoder.decode("") + index +
                                        StringDecoder.decode("") + waitTask.getPackageName() + StringDecoder.decode("") + waitTask.getDownloadUrl());
                        reportAdEvent(StringDecoder.decode(""), waitTask);
                        // The same listener is passed again, so each finish starts the next item
                        // and downloads run one at a time in list order.
                        ZhikeDownloadManager.getInstance(appContext).startQueuedDownload(waitTask.getDownloadUrl(), waitTask.getPackageName(), this);
                    } else {
                        LogUtils.logi(null,
                                StringDecoder.decode("") + index + StringDecoder.decode(""));
                    }
                }
            };
            // Only the first item is started here; the listener starts the rest.
            AdDownloadItem firstTask = waitDownloads.get(0);
            LogUtils.logi(null,
                    StringDecoder.decode("") + firstTask.getPackageName() + StringDecoder.decode("") + firstTask.getDownloadUrl());
            ZhikeDownloadManager.getInstance(appContext).startQueuedDownload(firstTask.getDownloadUrl(), firstTask.getPackageName(), queueTarget);
        }
    }

    public void putAdPlan(String id, AdPlanDto adPlan) {
        adPlans.put(id, adPlan);
    }

    /**
     * Returns true and reports an install event, with planId passed where a package name goes,
     * only when a plan was stored under that id; otherwise it returns false and reports nothing.
     */
    public boolean openAdPlan(String planId) {
        AdPlanDto adPlan = adPlans.get(planId);
        if (adPlan != null) {
            onInstallEvent(StringDecoder.decode(""), planId);
            return true;
        }
        return false;
    }


    /**
     * Sends one statistics event carrying the type name and package as extras, keyed to the item's
     * deal id, app id and location. Any exception, including one from a null item, is caught and
     * dropped, so reporting never interrupts the download flow.
     */
    public void reportAdEvent(String typeName, AdDownloadItem adTask) {
        try {
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put(StringDecoder.decode(""), typeName);
            extraInfo.put(StringDecoder.decode(""), adTask.getPackageName());

            AdStatistics.getInstance(appContext).reportEvent(String.valueOf(adTask.getDealId()), adTask.getAppId(), adTask.getLocation(), extraInfo);
        } catch (Exception e) {

        }
    }

    public void onInstallEvent(String adSource, String packageName) {
    }

    public void onDownloadEvent(String adSource, String packageName) {
    }
}
