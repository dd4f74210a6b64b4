/*
 * Keeps one shared instance that sends POST requests to the SDK base URL joined with decoded path
 * segments, parses each JSON reply into a BaoQuGameResponse with fastjson, stores the last good
 * parse in cachedResponse and reports the result to a RequestListener through RequestCallbacks.
 * Six public methods build such a request, and each sends its success and failure to its own
 * private parse and error pair, all of which behave the same way. requestGamePost adds a JSON body
 * with two ids, and requestGameCached replays the cache before calling requestGame. The remaining
 * methods keep a string, a timestamp and a flag in SharedPreferences, plus an in-memory ratio.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xmiles.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.xmiles.sceneadsdk.adcore.core.SceneAdCore;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.net.NetUrls;
import com.xmiles.sceneadsdk.base.net.RequestCallbacks;
import com.xmiles.sceneadsdk.base.net.RequestListener;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoQuGameRepository {

    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object published by another thread.
     */
    private static volatile BaoQuGameRepository instance;

    /**
     * Taken from SceneAdCore once, when the instance is built, and used for every NetRequest
     * builder and every SharedPreferences lookup.
     */
    private Context context;

    /**
     * Volatile so a value set on one thread is read on others; it stays 0 until setRatio is
     * called, and the class only stores and returns it.
     */
    private volatile float ratio;

    /**
     * Holds the last response that parsed to a non-null object. It is null until the first
     * success, is replaced by whichever request finishes last, and is never cleared by a failure.
     */
    private volatile BaoQuGameResponse cachedResponse;

    private BaoQuGameRepository() {
        this.context = SceneAdCore.getContext();
    }

    public static BaoQuGameRepository getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (BaoQuGameRepository.class) {
                if (instance == null) {
                    instance = new BaoQuGameRepository();
                }
            }
        }
        return instance;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public BaoQuGameResponse getCachedResponse() {
        return cachedResponse;
    }

    /**
     * Returns at once without a body; the callback runs later, when the network library delivers
     * the reply to the success or fail lambda.
     */
    public void requestGame(final RequestListener<BaoQuGameResponse> callback) {
        String url = NetUrls.getBaseUrl() + StringDecoder.decode("") + StringDecoder.decode("");
        NetRequest.requestBuilder(context)
                .url(url)
                .method(Request.Method.POST)
                .success((Response.Listener<JSONObject>) response -> parseGameResponse(callback, response))
                .fail((Response.ErrorListener) error -> onGameError(callback, error))
                .build()
                .request();
    }

    private void parseGameResponse(RequestListener callback, JSONObject response) {
        // The reply is turned back into text so fastjson can map it onto the response class; a
        // null result counts as a failure and leaves the cache as it was.
        final BaoQuGameResponse gameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (gameResponse == null) {
            RequestCallbacks.notifyFailure(callback, "");
            return;
        }
        // The cache is written before the listener is told, so a success handler that calls
        // getCachedResponse already sees this response.
        cachedResponse = gameResponse;
        RequestCallbacks.notifySuccess(callback, gameResponse);
    }

    private static void onGameError(RequestListener callback, VolleyError error) {
        // Only the Volley message is passed on; it can be null when the error carries no message.
        RequestCallbacks.notifyFailure(callback, error.getMessage());
    }

    // Delivers the cached response first (if any), then requests a fresh one.
    public void requestGameCached(final RequestListener<BaoQuGameResponse> callback) {
        // When a cache exists and the callback is non-null, the callback can be told twice: now
        // with the old value, then with the result of the new request. A null callback still
        // starts the request, which updates the cache on success.
        if (cachedResponse != null && callback != null) {
            RequestCallbacks.notifySuccess(callback, cachedResponse);
        }
        requestGame(callback);
    }

    /**
     * Sends one request with no repeat on failure; its handler pair repeats parseGameResponse's
     * logic, so any change to parsing has to be made in every pair.
     */
    public void requestGameRetry(final RequestListener<BaoQuGameResponse> callback) {
        String url = NetUrls.getBaseUrl() + StringDecoder.decode("") + StringDecoder.decode("");
        NetRequest.requestBuilder(context)
                .url(url)
                .method(Request.Method.POST)
                .success((Response.Listener<JSONObject>) response -> parseGameResponseFallback(callback, response))
                .fail((Response.ErrorListener) error -> onGameErrorFallback(callback, error))
                .build()
                .request();
    }

    private void parseGameResponseFallback(RequestListener callback, JSONObject response) {
        final BaoQuGameResponse gameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (gameResponse == null) {
            RequestCallbacks.notifyFailure(callback, "");
            return;
        }
        cachedResponse = gameResponse;
        RequestCallbacks.notifySuccess(callback, gameResponse);
    }

    private static void onGameErrorFallback(RequestListener callback, VolleyError error) {
        RequestCallbacks.notifyFailure(callback, error.getMessage());
    }

    /**
     * Same request shape as requestGame, routed to the Alt handlers, which also overwrite
     * cachedResponse on success.
     */
    public void requestGameRefresh(final RequestListener<BaoQuGameResponse> callback) {
        String url = NetUrls.getBaseUrl() + StringDecoder.decode("") + StringDecoder.decode("");
        NetRequest.requestBuilder(context)
                .url(url)
                .method(Request.Method.POST)
                .success((Response.Listener<JSONObject>) response -> parseGameResponseAlt(callback, response))
                .fail((Response.ErrorListener) error -> onGameErrorAlt(callback, error))
                .build()
                .request();
    }

    private void parseGameResponseAlt(RequestListener callback, JSONObject response) {
        final BaoQuGameResponse gameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (gameResponse == null) {
            RequestCallbacks.notifyFailure(callback, "");
            return;
        }
        cachedResponse = gameResponse;
        RequestCallbacks.notifySuccess(callback, gameResponse);
    }

    private static void onGameErrorAlt(RequestListener callback, VolleyError error) {
        RequestCallbacks.notifyFailure(callback, error.getMessage());
    }

    public void requestGamePost(final String uid, final String gameId, final RequestListener<BaoQuGameResponse> callback) {
        String url = NetUrls.getBaseUrl() + StringDecoder.decode("") + StringDecoder.decode("");
        // Built before the request so the body is complete when the builder takes it.
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null uid or gameId is left
            // out of the body instead of being sent as null.
            jsonObject.put(StringDecoder.decode(""), uid);
            jsonObject.put(StringDecoder.decode(""), gameId);
        } catch (JSONException ignored) {
        }

        // The only request in this class that carries a body.
        NetRequest.requestBuilder(context)
                .json(jsonObject)
                .url(url)
                .method(Request.Method.POST)
                .success((Response.Listener<JSONObject>) response -> parseGameResponseSync(callback, response))
                .fail((Response.ErrorListener) error -> onGameErrorSync(callback, error))
                .build()
                .request();
    }

    private void parseGameResponseSync(RequestListener callback, JSONObject response) {
        final BaoQuGameResponse gameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (gameResponse == null) {
            RequestCallbacks.notifyFailure(callback, "");
            return;
        }
        cachedResponse = gameResponse;
        RequestCallbacks.notifySuccess(callback, gameResponse);
    }

    private static void onGameErrorSync(RequestListener callback, VolleyError error) {
        RequestCallbacks.notifyFailure(callback, error.getMessage());
    }

    /**
     * Despite its name it does not read the cache; it always goes to the network and then writes
     * the cache on success.
     */
    public void requestGameReload(final RequestListener<BaoQuGameResponse> callback) {
        String url = NetUrls.getBaseUrl() + StringDecoder.decode("") + StringDecoder.decode("");
        NetRequest.requestBuilder(context)
                .url(url)
                .method(Request.Method.POST)
                .success((Response.Listener<JSONObject>) response -> parseGameResponseCached(callback, response))
                .fail((Response.ErrorListener) error -> onGameErrorCached(callback, error))
                .build()
                .request();
    }

    private void parseGameResponseCached(RequestListener callback, JSONObject response) {
        final BaoQuGameResponse gameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (gameResponse == null) {
            RequestCallbacks.notifyFailure(callback, "");
            return;
        }
        cachedResponse = gameResponse;
        RequestCallbacks.notifySuccess(callback, gameResponse);
    }

    private static void onGameErrorCached(RequestListener callback, VolleyError error) {
        RequestCallbacks.notifyFailure(callback, error.getMessage());
    }

    /**
     * Runs asynchronously like the others; the listener fires from the network callback, not
     * before this method returns.
     */
    public void requestGameSync(final RequestListener<BaoQuGameResponse> callback) {
        String url = NetUrls.getBaseUrl() + StringDecoder.decode("") + StringDecoder.decode("");
        NetRequest.requestBuilder(context)
                .url(url)
                .method(Request.Method.POST)
                .success((Response.Listener<JSONObject>) response -> parseSyncGameResponse(callback, response))
                .fail((Response.ErrorListener) error -> onSyncGameError(callback, error))
                .build()
                .request();
    }

    private void parseSyncGameResponse(RequestListener callback, JSONObject response) {
        final BaoQuGameResponse gameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (gameResponse == null) {
            RequestCallbacks.notifyFailure(callback, "");
            return;
        }
        cachedResponse = gameResponse;
        RequestCallbacks.notifySuccess(callback, gameResponse);
    }

    private static void onSyncGameError(RequestListener callback, VolleyError error) {
        RequestCallbacks.notifyFailure(callback, error.getMessage());
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getString right after this sees the new value.
     */
    public void saveString(String value) {
        context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .edit()
                .putString(StringDecoder.decode(""), value)
                .apply();
    }

    public String getString() {
        // Returns null when nothing has been saved under the key yet.
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .getString(StringDecoder.decode(""), null);
    }

    /**
     * Stores the wall-clock time in milliseconds at the moment of the call.
     */
    public void saveTimestamp() {
        context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .edit()
                .putLong(StringDecoder.decode(""), System.currentTimeMillis())
                .apply();
    }

    public long getTimestamp() {
        // Returns 0 when never saved, so a caller working out now minus this value gets the whole
        // epoch time in milliseconds and not a small gap.
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .getLong(StringDecoder.decode(""), 0L);
    }

    /**
     * Only ever writes true; nothing in this class sets the flag back to false.
     */
    public void markFlagSet() {
        context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(StringDecoder.decode(""), true)
                .apply();
    }

    public boolean isFlagSet() {
        // Reads false until markFlagSet has run at least once.
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .getBoolean(StringDecoder.decode(""), false);
    }
}
