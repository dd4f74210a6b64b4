/*
 * Times each OkHttp call and logs its URL with the elapsed milliseconds, whether the call ends or
 * fails.
 */
package unnamed;

import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each backend call took.
 */
public class NetEventListener extends EventListener {

    private static final String TAG = "NetEvent";

    /**
     * Holds the start time of a single call. factory builds a new listener for every call, so
     * calls never overwrite each other's start.
     */
    private long startTime;

    public static EventListener.Factory factory() {
        return call -> new NetEventListener();
    }

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        // The elapsed time counts from callStart to the end of the whole call, e.g. a start at
        // 1000 ms and an end at 1250 ms logs 250 ms.
        LogUtils.logd(TAG, call.request().url() + " took " + (System.currentTimeMillis() - startTime) + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // A failure also logs the exception, and the time shown runs until the failure.
        LogUtils.logd(TAG, call.request().url() + " failed after " + (System.currentTimeMillis() - startTime) + " ms: " + ioe);
    }
}
