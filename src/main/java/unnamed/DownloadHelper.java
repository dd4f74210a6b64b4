/*
 * Two download paths share one lazily created singleton. The first hands APK downloads to the
 * system DownloadManager on a worker thread and files each download id under a caller key. Two
 * broadcast receivers, registered at construction, install the finished file and open the app once
 * a watched package arrives. When no key is pending or awaiting install, both receivers are
 * unregistered and the singleton is dropped, so the next getInstance builds a fresh one. The
 * second path streams a DownloadRequest over OkHttp on a background executor into a file chosen by
 * a callback batch, reporting start, progress, error and completion.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.syvetor.business.utils.AppContext;
import com.xmiles.sceneadsdk.base.common.IConstants;
import com.xmiles.sceneadsdk.base.utils.device.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile DownloadHelper instance;

    private Context context;
    private DownloadManager downloadManager; // 从系统获取
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver packageReceiver;

    private List<String> pendingKeys; // 下载中的KEY
    private List<String> autoInstallKeys; // 待安装的KEY
    private ConcurrentHashMap<Long, String> downloadIdToKey; // 用于匹配下载id与key的表

    /**
     * Only the first call's context is used; contexts passed later are ignored until unregisterAll
     * clears the instance.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }

    public static DownloadHelper getInstance() {
        return getInstance(AppContext.getContext());
    }

    protected DownloadHelper(Context context) {
        // The application context is kept so this long-lived singleton and its receivers do not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
        // These collections are written from the enqueue worker thread and read in the receivers,
        // so they are synchronized or concurrent.
        this.pendingKeys = Collections.synchronizedList(new ArrayList<String>());
        this.autoInstallKeys = Collections.synchronizedList(new ArrayList<String>());
        this.downloadIdToKey = new ConcurrentHashMap<>();

        // Receivers are registered as soon as the instance exists, even before any download is
        // queued.
        registerReceivers();
    }

    private void registerReceivers() {
        // 安装包接收器
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
                if (intent.getAction().equals(com.xmiles.vipgift.d.b(""))) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // The package name is compared with the stored keys, so auto-open works only
                    // when the caller's key equals the app's package name.
                    if (autoInstallKeys.contains(packageName)) {
                        AppUtils.openApp(context, packageName);
                        autoInstallKeys.remove(packageName);
                        // This removal can leave both lists empty, which tears down both receivers
                        // and the singleton.
                        stopIfIdle();
                    }
                }
            }
        };
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(com.xmiles.vipgift.d.b(""));
        packageFilter.addDataScheme(com.xmiles.vipgift.d.b(""));
        context.registerReceiver(packageReceiver, packageFilter);

        // 下载广播接收器
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
                if (intent.getAction().equals(com.xmiles.vipgift.d.b(""))) {
                    // With no id extra the value is -1, the query finds no row, and no install is
                    // attempted.
                    long downloadId = intent.getLongExtra(com.xmiles.vipgift.d.b(""), -1L);

                    // 到系统查找下载结果的文件路径
                    String apkFilePath = null;
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId); // 填入这个下载任务的id，找到对应的下载任务
                    Cursor cursor = null;
                    try {
                        cursor = downloadManager.query(query); // 查询结果
                        if (cursor.moveToFirst()) { // 如果有结果，就把整行结果取出来，这样就查到了下载结果的文件路径
                        	// One branch reads a column that holds a URI string and keeps only its
                        	// path; the other uses its column's value as the path directly.
                        	if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                        		String fileUri = cursor.getString(cursor.getColumnIndex(com.xmiles.vipgift.d.b("")));
                        		if (fileUri != null) {
                        		    apkFilePath = Uri.parse(fileUri).getPath();
                        		}
                        	} else {
                        		apkFilePath = cursor.getString(cursor.getColumnIndex(com.xmiles.vipgift.d.b("")));
                        	}
                        }
                    } catch (Exception e) {
                        // Any query failure is only printed; the path stays null, so there is no
                        // install, but the key below is still cleared.
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close(); // 关闭查询结果，不这样写可能会内存泄漏
                        }
                    }

                    if (apkFilePath != null) {
                        // 安装应用
                        AppUtils.installApk(DownloadHelper.this.context, new File(apkFilePath));
                    }

                    // A download queued with an empty key has no entry here, so key is null and
                    // the remove changes nothing.
                    String key = downloadIdToKey.get(downloadId);
                    pendingKeys.remove(key);

                    stopIfIdle();
                }

            }
        };

        context.registerReceiver(downloadReceiver,
                new IntentFilter(com.xmiles.vipgift.d.b("")));
    }

    /**
     * 开始下载
     *
     * @param fileName    存储的文件名(也用于通知栏上的描述)
     * @param downloadUrl 下载地址
     * @param key         下载项的唯一键
     * @param autoInstall 安装完成后是否打开应用
     */
    public void download(final String fileName, final String downloadUrl, final String key,
                         final boolean autoInstall) {
        // Each call starts a new thread and returns before the id is known, so the key shows up in
        // pendingKeys only later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                enqueueDownload(fileName, downloadUrl, key, autoInstall);
            }
        }).start();
    }

    private void enqueueDownload(final String fileName, String downloadUrl, String key,
                                 boolean autoInstall) {
        if (downloadManager == null) {
            // The manager is fetched on the first enqueue and reused; the download receiver
            // queries through this same field.
            downloadManager = (DownloadManager) context.getSystemService(com.xmiles.vipgift.d.b(""));
        }

        try {
            Uri resource = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            // With no file name, the current millisecond timestamp becomes the title. A fixed
            // suffix is appended unless the title already ends with it, so it is never doubled.
            String title = fileName == null ? String.valueOf(System.currentTimeMillis()) : fileName;
            if (!title.endsWith(com.xmiles.vipgift.d.b(""))) {
                title += com.xmiles.vipgift.d.b("");
            }
            request.setDestinationInExternalPublicDir(IConstants.SdPath.DOWNLOAD_DIR, title);
            request.setDescription((fileName == null ? "" : fileName) + com.xmiles.vipgift.d.b(""));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 通知栏显示，完成后保留
            request.setMimeType(com.xmiles.vipgift.d.b(""));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);

            // 加入下载队列
            long downloadId = downloadManager.enqueue(request);

            // 存放下载id与key的对应关系
            if (!TextUtils.isEmpty(key)) {
                // Untracked downloads, those with empty keys, are still queued but cannot keep the
                // receivers alive or trigger auto-open.
                downloadIdToKey.put(downloadId, key);
                pendingKeys.add(key); // 等待下载
                if (autoInstall) {
                    autoInstallKeys.add(key); // 等待安装
                }
            }
        } catch (final Exception e) {
            // Failures here, such as an unsupported URI scheme, happen on the worker thread; the
            // toast is posted to the main looper because Toast needs a Looper thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeToast(context, fileName + com.xmiles.vipgift.d.b(""), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void stopIfIdle() {
        // Both lists must be empty; a finished download still waiting for its install keeps the
        // receivers registered.
        if (pendingKeys.isEmpty() && autoInstallKeys.isEmpty()) {
            unregisterAll();
        }
    }

    /**
     * This must run at most once per instance: unregisterReceiver throws IllegalArgumentException
     * for a receiver that is no longer registered.
     */
    private void unregisterAll() {
        context.unregisterReceiver(packageReceiver);
        context.unregisterReceiver(downloadReceiver);
        pendingKeys.clear();
        autoInstallKeys.clear();
        downloadIdToKey.clear();

        // Clearing the singleton makes the next getInstance construct a new helper and register
        // new receivers.
        instance = null;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.unregisterAll();
        }
    }

    /**
     * 安装完成: 如果是等待安装后打开的应用, 打开它
     */
    public void onPackageInstalled(String packageName) {
        // remove returns true only for a package awaiting install, so each package is opened at
        // most once even if the receiver also sees it.
        if (packageName != null && autoInstallKeys.remove(packageName)) {
            AppUtils.openApp(context, packageName);
            stopIfIdle();
        }
    }

    /**
     * A single shared client lets every fetch reuse OkHttp's connection pool and threads.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Downloads the request's URL in the background into the file that the registry's locator names,
     * telling the callbacks registered for it of each step; the registry is then free for the next download.
     */
    public void start(final DownloadRequest request, DownloadCallbackRegistry registry) {
        // The batch is obtained on the calling thread before the handoff, so the background task
        // holds its own batch.
        final DownloadCallbackRegistry.Batch batch = registry.take();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(request, batch);
            }
        });
    }

    private void fetch(DownloadRequest request, DownloadCallbackRegistry.Batch batch) {
        // The file is resolved before onStart so that the error path below can delete it.
        File file = batch.fileFor(request);
        batch.onStart(request);
        try {
            Request httpRequest = new Request.Builder().url(request.getUrl()).build();
            try (Response response = httpClient.newCall(httpRequest).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is turned into an IOException so it takes the
                // same error path as network failures.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + request.getUrl());
                }
                // contentLength is -1 when unknown; progress then reports done as the total. For
                // example, after 32768 bytes the call is onProgress(request, 32768, 32768).
                long total = body.contentLength();
                // The mkdirs result is ignored; if the directory cannot be made, FileOutputStream
                // throws FileNotFoundException, which is an IOException.
                file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[16 * 1024];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        batch.onProgress(request, done, total < 0 ? done : total);
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // The partial file is removed on any failure; IllegalArgumentException covers a
            // malformed URL rejected by Request.Builder.
            file.delete();
            batch.onError(request, e);
            return;
        }
        // This sits outside the try, so an exception thrown by the completion callback is not
        // reported as a download error and does not delete the file.
        batch.onComplete(request, file);
    }
}
