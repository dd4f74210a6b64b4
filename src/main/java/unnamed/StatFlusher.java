package unnamed;

import android.os.Handler;

import com.xmiles.vipgift.StringDecoder;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Controls when cached statistics events are uploaded.
 *
 * Every tracked event requests a flush that only uploads once at least {@link #BATCH_SIZE}
 * events are cached, and a full flush runs 15 seconds after a delayed flush is scheduled.
 */
public final class StatFlusher implements EventTracker, WorkScheduler, Runnable {

    private static final int BATCH_SIZE = 20;
    private static final long FLUSH_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(15);

    private final StatDbWorker worker;
    private Handler handler;
    private volatile boolean scheduled;

    public StatFlusher(UploadCallback callback) {
        worker = new StatDbWorker(callback, this);
        handler = StatHelper.createHandler(StringDecoder.decode(""));
        worker.requestSetup();
        worker.requestFlush(REASON_START);
        scheduleFlush(REASON_START);
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        worker.insertEvent(eventName, properties);
        worker.requestFlush(BATCH_SIZE);
        scheduleFlush(REASON_ENQUEUED);
    }

    @Override
    public void flush() {
        worker.flush();
    }

    @Override
    public void run() {
        scheduled = false;
        worker.flush();
    }

    @Override
    public void scheduleFlush(int reason) {
        StatHelper.log(StringDecoder.decode("") + reason);
        if (scheduled) {
            return;
        }
        scheduled = true;
        StatHelper.log(StringDecoder.decode("") + reason);
        handler.postDelayed(this, FLUSH_DELAY_MILLIS);
    }

    /**
     * Handles the body of a request that was uploaded successfully.
     *
     * @param data body of the uploaded request
     */
    public void handleResponse(JSONObject data) {
        worker.postResponse(data);
    }

    /**
     * Cancels the pending delayed flush.
     */
    public void cancel() {
        if (!scheduled || handler == null) {
            return;
        }
        handler.removeCallbacks(this);
        handler.getLooper().quit();
        handler = null;
    }
}
