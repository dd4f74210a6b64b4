/*
 * Extends NetRequest so that a caller can also receive, after a successful response, the JSON body
 * that was sent. buildRequestBody keeps the body it builds in a field; createRequest wraps it in a
 * JsonBodyRequest whose success and failure go through onRequestSuccess and onRequestError, which
 * log the exchange and then call the listeners. The constructor replaces responseListener with a
 * wrapper that reports the stored body first and the caller's response second. The Builder passes
 * most options to the base NetRequest.Builder and keeps the two listeners itself.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xmiles.sceneadsdk.base.net.JsonBodyRequest;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request that also hands the sent request body to a listener once the request succeeds.
 */
public final class BodyReportingRequest extends NetRequest {
    private final Response.Listener<JSONObject> successListener;
    private final Response.Listener<JSONObject> bodyListener;

    protected BodyReportingRequest(Builder builder) {
        super(builder.baseBuilder);

        // The caller's listener is saved here before responseListener is overwritten below; the
        // builder never gives it to the base builder, so this field is its only route.
        successListener = builder.responseListener;
        bodyListener = builder.bodyListener;

        // Replaces the inherited listener; onRequestSuccess calls this one, so the body listener
        // always runs before the caller's success listener.
        responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {

                if (bodyListener != null) {
                    // Hands on the object buildRequestBody stored, the same one that was sent.
                    bodyListener.onResponse(requestBody);
                }

                if (successListener != null) {
                    successListener.onResponse(data);
                }
            }
        };
    }

    /**
     * Set only in buildRequestBody.
     */
    private JSONObject requestBody;

    @Override
    protected JSONObject buildRequestBody() {
        // Keeps the body the base class built so the success wrapper can hand the same object on.
        requestBody = super.buildRequestBody();
        return requestBody;
    }

    @Override
    protected Request<?> createRequest(String url, JSONObject requestBody) {

        // Success and failure are routed through this class's methods, which log and then call the
        // listeners.
        JsonBodyRequest request = new JsonBodyRequest(method, requestType, requestBody, url,
                response -> onRequestSuccess(url, response),
                error -> onRequestError(url, error),
                requestHeaders);

        // Without a retry policy from the builder, the request waits 30 seconds, makes no retries
        // and uses a backoff multiplier of 1.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        }

        // The verbose lines print method, request type, parameters and URL with labels passed
        // through StringDecoder; LogUtils writes them only in debuggable builds.
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode(""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + method);
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + requestType);
        // Array parameters are logged when present; otherwise the object parameters, or nothing
        // when both are null.
        if (arrayParams != null) {
            LogUtils.logv(StringDecoder.decode(""),
                    StringDecoder.decode("") + arrayParams.toString());
        } else {
            LogUtils.logv(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + (params != null ? params.toString() : ""));
        }
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + url);
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode(""));

        return request;
    }

    private void onRequestSuccess(String url, JSONObject response) {
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode(""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + method);
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + requestType);
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode("")
                        + (params != null ? params.toString() : ""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + url);
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode("")
                        + (response != null ? response.toString() : ""));
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode(""));

        // responseListener is the wrapper set in the constructor, so the body listener and then
        // the caller's listener run here.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    /**
     * Called with the request URL as its first argument, which the log prints.
     */
    private void onRequestError(String response, VolleyError error) {
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode(""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + method);
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + requestType);
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode("")
                        + (params != null ? params.toString() : ""));
        LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + response);
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode("")
                        + (error != null ? error.getMessage() : ""));
        LogUtils.logv(StringDecoder.decode(""),
                StringDecoder.decode(""));

        // errorListener comes from the base builder through setErrorListener; when none was set,
        // errors are only logged.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Collects options: most go straight into the base NetRequest.Builder, while the success and
     * body listeners stay here for the constructor to read.
     */
    public static class Builder {

        private final NetRequest.Builder baseBuilder;
        private Response.Listener<JSONObject> responseListener;
        private Response.Listener<JSONObject> bodyListener;

        public Builder(Context context) {
            baseBuilder = NetRequest.builder(context);
        }

        /**
         * The path becomes the base builder's URL as given.
         */
        public Builder setPath(String path) {
            baseBuilder.setUrl(path);
            return this;
        }

        public Builder setParams(JSONObject params) {
            baseBuilder.setParams(params);
            return this;
        }

        public Builder setArrayParams(JSONArray params) {
            baseBuilder.setArrayParams(params);
            return this;
        }

        public Builder setResponseListener(Response.Listener<JSONObject> listener) {
            responseListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener listener) {
            baseBuilder.setErrorListener(listener);
            return this;
        }

        public Builder setRetryPolicy(DefaultRetryPolicy value) {
            baseBuilder.setRetryPolicy(value);
            return this;
        }

        public Builder setMethod(int method) {
            baseBuilder.setMethod(method);
            return this;
        }

        public Builder setRetries(int retries) {
            baseBuilder.setRetries(retries);
            return this;
        }

        /**
         * Package-private, so only classes in this package can ask for the sent body.
         */
        Builder setBodyListener(Response.Listener<JSONObject> listener) {
            bodyListener = listener;
            return this;
        }

        /**
         * Each build makes a new request from the builder's current state.
         */
        public BodyReportingRequest build() {
            return new BodyReportingRequest(this);
        }
    }
}
