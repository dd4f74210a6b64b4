/*
 * Runs all statistics database work in order on one handler thread: callers post setup, insert,
 * flush and upload-response messages for the Room DAO. A flush counts cached rows and asks the
 * WorkScheduler for a delayed flush while rows remain. It uploads only when the count reaches the
 * batch size, taking and marking rows in one transaction through call. A locked database defers a
 * message at most twice before the exception is rethrown.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.xmiles.sceneadsdk.base.net.NetDataUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.statistics.cache.repository.Stat;
import com.xmiles.sceneadsdk.statistics.cache.repository.StatRepository;
import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

final class StatDbWorker implements Handler.Callback, Callable<List<Stat>> {
    /**
     * These are message codes for dispatch. msg.obj carries a batch size, a stat or a response
     * body, or a RetryMessage wrapping one of them.
     */
    private static final int MSG_SETUP = 101;
    private static final int MSG_UPLOAD_RESPONSE = 102;
    private static final int MSG_FLUSH = 103;
    private static final int MSG_INSERT = 104;
    private final StatBatchUploader batcher;
    private final Handler handler;
    private final WorkScheduler scheduler;

    /**
     * This flag is set only after the tracker's runnable has been replaced, so the reflective swap
     * succeeds at most once per worker.
     */
    private volatile boolean hooked = false;

    StatDbWorker(UploadCallback callback, WorkScheduler scheduler) {
        batcher = new StatBatchUploader(callback);
        this.scheduler = scheduler;
        this.handler = StatHelper.createHandler(StringDecoder.decode(""), this);
    }

    void requestSetup() {
        Message msg = handler.obtainMessage(MSG_SETUP);
        handler.sendMessage(msg);
    }

    void postResponse(JSONObject data) {
        data = NetDataUtils.unwrap(data);
        Message msg = handler.obtainMessage(MSG_UPLOAD_RESPONSE, data);
        handler.sendMessage(msg);
    }

    void flush() {
        requestFlush(0);
    }

    void requestFlush(int batchSize) {
        Message msg = handler.obtainMessage(MSG_FLUSH, batchSize);
        handler.sendMessage(msg);
    }

    void insertEvent(String eventName, JSONObject args) {
        Stat stat = StatHelper.createStat(eventName, args);
        Message msg = handler.obtainMessage(MSG_INSERT, stat);
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        // installHook is tried on every message until it succeeds; after that the flag makes it a
        // no-op.
        installHook();
        try {
            dispatch(msg);
        } catch (SQLiteDatabaseLockedException e) {
            // Only a locked database is deferred; any other exception from dispatch propagates out
            // of the handler.
            retryLater(msg, e);
        }
        return false;
    }

    @Override
    public List<Stat> call() throws Exception {
        // The flush case runs this through runInTransaction, so the clean-up, the query and the
        // uploading marks commit together.
        StatRepository.getDao().cleanUp();
        List<Stat> stats;
        try {
            stats = StatRepository.getDao().queryPending();
        } catch (Exception e) {
            stats = new ArrayList<>();
            LogUtils.loge(StringDecoder.decode(""), e);
        }
        List<String> sessionIds = new ArrayList<>();
        if (stats.isEmpty()) {
            return stats;
        }
        for (Stat stat : stats) {
            sessionIds.add(stat.sessionId);
        }
        // Rows are marked by the per-stat id that buildPayload also puts into each event.
        StatRepository.getDao().markUploading(sessionIds);

        return stats;
    }

    /**
     * Wraps the Room invalidation tracker's runnable so that exceptions it throws are logged
     * instead of crashing the thread.
     */
    private void installHook() {
        if (hooked) {
            return;
        }
        try {
            InvalidationTracker tracker = StatRepository.getDatabase().getInvalidationTracker();
            Field runnableField = tracker.getClass().getDeclaredField(StringDecoder.decode(""));
            runnableField.setAccessible(true);
            final Runnable originalTask = (Runnable) runnableField.get(tracker);

            if (originalTask == null) {
                return;
            }

            runnableField.set(tracker, new Runnable() {
                @Override
                public void run() {
                    try {
                        originalTask.run();
                    } catch (Exception e) {
                        LogUtils.loge(StringDecoder.decode(""), e);
                    }
                }
            });
            hooked = true;
        } catch (Exception e) {
            LogUtils.loge(StringDecoder.decode(""), e);
        }
    }

    private void dispatch(Message msg) {
        Object obj = msg.obj;
        switch (msg.what) {
            case MSG_SETUP:
                StatRepository.getDao().prepare();
                StatRepository.getDao().cleanUp();
                StatHelper.log(StringDecoder.decode(""));
                break;
            case MSG_UPLOAD_RESPONSE:
                // A retried message carries its body inside a RetryMessage, so it is unwrapped
                // first. A null or empty id list changes nothing.
                List<String> sessionIds = StatHelper.parseSessionIds(obj instanceof RetryMessage ? (JSONObject) ((RetryMessage) obj).data : (JSONObject) obj);
                if (sessionIds != null && !sessionIds.isEmpty()) {
                    StatRepository.getDao().markUploaded(sessionIds);
                    StatHelper.log(StringDecoder.decode("") + sessionIds);
                }
                break;
            case MSG_FLUSH:
                StatHelper.log(StringDecoder.decode(""));
                int batchSize = (obj instanceof RetryMessage ? (Integer) ((RetryMessage) obj).data : (Integer) obj);
                int count = 0;
                try {
                    count = StatRepository.getDao().count();
                } catch (Exception e) {
                    LogUtils.loge(StringDecoder.decode(""), e);
                }
                // While any rows remain, a delayed flush is requested. StatFlusher.run later calls
                // flush with batch size 0, so leftovers below the batch size still go out.
                if (scheduler != null && count != 0) {
                    scheduler.scheduleFlush(WorkScheduler.REASON_PENDING);
                }
                // Example: with batch size 20 and 12 cached rows, the upload is skipped here. The
                // delayed flush 15 seconds later sees 12 >= 0 and uploads them. A failed count is
                // treated as 0.
                if (count == 0 || count < batchSize) {
                    break;
                }
                // upload the stats.
                List<Stat> statList = StatRepository.getDatabase().runInTransaction(this);
                batcher.uploadBatch(statList);
                StatHelper.log(StringDecoder.decode("") + statList);
                break;
            case MSG_INSERT:
                Stat stat;
                if (obj instanceof RetryMessage) {
                    stat = (Stat) ((RetryMessage) obj).data;
                } else {
                    stat = (Stat) obj;
                }
                StatRepository.getDao().insert(stat);
                StatHelper.log(StringDecoder.decode("") + stat);
                break;
            default:
                break;
        }
    }

    private void retryLater(Message msg, SQLiteDatabaseLockedException e) {
        Object obj = msg.obj;
        if (obj instanceof RetryMessage) {
            // On the first lock the message is wrapped and retried after 3 seconds. On the second,
            // retryTimes becomes 2 and it is retried after 5 seconds. On the third, the exception
            // is rethrown.
            if (((RetryMessage) obj).retryTimes == 1) {
                ((RetryMessage) obj).retryTimes++;
            } else {
                throw e;
            }
            LogUtils.logd(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // the retry time is every 5 seconds.
            handler.sendMessageDelayed(Message.obtain(msg), 5000);
        }else {
            RetryMessage retryMessage = new RetryMessage();
            retryMessage.retryTimes = 1;
            retryMessage.data = obj;
            msg.obj = retryMessage;

            LogUtils.logd(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // Message.obtain(msg) sends a copy because the looper recycles msg after handleMessage
            // returns. msg.obj is replaced first, so the copy carries the wrapper.
            handler.sendMessageDelayed(Message.obtain(msg), 3000);
        }
    }

    /**
     * Holds a deferred message's payload together with the number of lock retries already made, 1
     * or 2.
     */
    private static class RetryMessage {
        int retryTimes;
        Object data;
    }
}
