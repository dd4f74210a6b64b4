/*
 * Turns tracked events into batched POST uploads: track and flush go to a StatFlusher, whose
 * database worker later calls send with a built payload. send posts it to the subclass's
 * getUrlPath. The body listener attached by newRequestBuilder passes each response back to the
 * flusher so the uploaded rows can be marked.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xmiles.sceneadsdk.base.net.BaseNetController;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

abstract class BaseStatRequester extends BaseNetController implements EventTracker, UploadCallback {
    private final StatFlusher scheduler;

    protected BaseStatRequester(Context context) {
        super(context);
        // Passing this makes the requester the flusher's UploadCallback. The flusher's constructor
        // at once queues setup and an initial flush, so send can run on the worker's handler
        // thread right after construction.
        scheduler = new StatFlusher(this);
    }

    @Override
    protected final String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    public void send(JSONObject payload) {
        // The success and error listeners here only log. Rows are marked as uploaded through the
        // body listener that newRequestBuilder adds.
        newRequestBuilder()
                .setPath(getUrlPath())
                .setParams(payload)
                .setMethod(Request.Method.POST)
                .setResponseListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject data) {
                        LogUtils.logd(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.logd(StringDecoder.decode(""),
                                StringDecoder.decode("") + volleyError.getMessage());
                    }
                })
                .build()
                .execute();
    }

    protected abstract String getUrlPath();

    @Override
    public void flush() {
        scheduler.flush();
    }

    @Override
    public final void track(String eventName, JSONObject properties) {
        scheduler.track(eventName, properties);
    }

    protected final BodyReportingRequest.Builder newRequestBuilder() {
        return new BodyReportingRequest.Builder(mContext)
                .setBodyListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject data) {
                        scheduler.handleResponse(data);
                    }
                });
    }
}
