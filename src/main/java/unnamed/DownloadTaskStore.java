/*
 * Tracks file download tasks by key and keeps a persistent record of those keys. startTask passes
 * the URL, path, key and listener through a call chain on the filedownloader library, stores the
 * result in a map by key, calls h on it and adds the key to an ordered in-memory set. A background
 * job writes that whole set as a JSON array to a record file in a shared data directory, retrying
 * a file lock every 500 ms. readSavedKeys parses the record back when a permission check passes;
 * pauseTask and release call i on the objects held in the map.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.xmiles.sceneadsdk.base.common.IConstants;
import com.xmiles.sceneadsdk.base.utils.FileUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadTaskStore {
    /** 存有已记录下载任务Keys的文件的名称 */
    private static final String recordFileName = com.xmiles.vipgift.d.b("");

    private Map<String, com.liulishuo.filedownloader.a> downloaders;
    /**
     * Insertion order is kept and duplicates are dropped, so a restarted key is written once, at
     * its first position.
     */
    private Set<String> savedKeys = new LinkedHashSet<>();

    public void startTask(String downloadUrl, String path, String key, com.liulishuo.filedownloader.l listener) {
        // Blank input is ignored silently, with no map entry and no persistence.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(path) || TextUtils.isEmpty(key)) {
            return;
        }

        com.liulishuo.filedownloader.a downloader = com.liulishuo.filedownloader.v.a().a(downloadUrl).a(path).a((Object) key)
                .c(100)
                .d(5)
                .a(listener);
        // The map is created lazily, and created again after release has nulled it.
        if (downloaders == null) {
            downloaders = new Hashtable<>();
        }
        // Starting again with the same key replaces the earlier entry, so pauseTask and release no
        // longer reach the earlier object.
        downloaders.put(key, downloader);
        downloader.h();

        persistKey(key);
    }

    public void pauseTask(String key) {
        if (downloaders == null || TextUtils.isEmpty(key)) {
            return;
        }

        com.liulishuo.filedownloader.a downloader = downloaders.get(key);
        if (downloader == null) {
            return;
        }
        downloader.i();
    }

    /**
     * 读取此前保存过的下载任务key
     *
     * @return 无权限时为null，未读取到内容则空Set
     */
    public Set<String> readSavedKeys(Context context) {
        // null means the permission check failed, while an empty set means nothing was read;
        // callers must tell the two apart.
        if (context == null || ContextCompat.checkSelfPermission(context, com.xmiles.vipgift.d.b("")) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Set<String> keys = new LinkedHashSet<>();
        File downloadedRecords = new File(IConstants.SdPath.DATA_DIR, recordFileName);
        if (downloadedRecords.exists() && downloadedRecords.isFile()) {
            String recordedString = FileUtils.readFile(downloadedRecords.getPath());
            try {
                // A parse error is logged and the empty set is returned.
                JSONArray recordedDownloadTasks = new JSONArray(recordedString.trim());
                for (int i = 0; i < recordedDownloadTasks.length(); i ++) {
                    // optString turns non-string entries into text, so [1,"a"] yields the keys "1"
                    // and "a".
                    keys.add(recordedDownloadTasks.optString(i));
                }
            } catch (JSONException e) {
                LogUtils.loge(com.xmiles.vipgift.d.b(""), e);
            }
        }

        return keys;
    }

    /**
     * This method and the write block below lock the same monitor, so the set cannot change while
     * it is being serialized.
     */
    private synchronized void persistKey(String key) {
        savedKeys.add(key);
        ThreadHelper.postToBackground(new Runnable() {
            @Override
            public void run() {
                File downloadedRecords = new File(IConstants.SdPath.DATA_DIR, com.xmiles.vipgift.d.b(""));
                try (RandomAccessFile randomAccessFile = new RandomAccessFile(downloadedRecords, com.xmiles.vipgift.d.b(""));
                     FileChannel channel = randomAccessFile.getChannel()) {

                    FileLock lock;
                    while (true) {
                        try {
                            // tryLock returns null while another process holds the lock, and
                            // throws OverlappingFileLockException while this JVM holds it, for
                            // example during a concurrent job; both cases retry without limit.
                            lock = channel.tryLock();
                            if (lock != null) {
                                break;
                            }
                        } catch (IOException | OverlappingFileLockException e) {
                            // 获取文件锁失败，稍后重试
                            LogUtils.loge(com.xmiles.vipgift.d.b(""), e);
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // An interrupt is swallowed and the loop keeps waiting for the lock.
                            e.printStackTrace();
                        }
                    }

                    // The full set is rewritten from the file's start each time rather than only
                    // the new key being appended.
                    synchronized (DownloadTaskStore.this) {
                        // 写入savedKeys
                        randomAccessFile.write(new JSONArray(savedKeys)
                                .toString().getBytes(StandardCharsets.UTF_8.name()));
                    }

                    // The lock is released before the channel and file are closed by
                    // try-with-resources.
                    lock.release();
                } catch (IOException e) {
                    LogUtils.loge(com.xmiles.vipgift.d.b(""), e);
                }
            }
        });
    }

    /**
     * Every held object gets i called before the map and the set are dropped; a later startTask
     * creates the map again.
     */
    public void release() {
        if (downloaders != null) {
            for (com.liulishuo.filedownloader.a downloader : downloaders.values()) {
                if (downloader != null) {
                    downloader.i();
                }
            }
            downloaders.clear();
            downloaders = null;
        }

        if (savedKeys != null) {
            savedKeys.clear();
            savedKeys = null;
        }
    }
}
