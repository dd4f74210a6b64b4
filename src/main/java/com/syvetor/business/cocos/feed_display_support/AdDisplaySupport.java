/*
 * Keeps one AdWorker and one container per ad id in two maps that always hold the same keys.
 * loadAd first releases any ad under that id, asks the subclass for a container, builds a worker
 * whose callback turns each event into a status JSON, stores both, then calls y() on the worker.
 * showAd needs a prior loadAd for the same id: it lets the subclass place the container, then
 * calls a(activity). destroy releases every id, and the track handlers only reach workers still in
 * the map.
 */
package com.syvetor.business.cocos.feed_display_support;

import android.app.Activity;
import android.view.ViewGroup;

import com.telmeno.core.adcore.core.AdWorker;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdCallback;

/**
 * The ads a page or the game loads by their id ("adId") and shows later, each in its own container. Each step of
 * an ad is told as {"adId": ..., "status": ...}: 1 loaded, 2 failed to load, 3 shown, 4 failed to show,
 * 5 clicked, 6 closed.
 */
public abstract class AdDisplaySupport {

    public static final String KEY_AD_ID = "adId";
    public static final String KEY_STATUS = "status";
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_LOAD_FAILED = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_SHOW_FAILED = 4;
    public static final int STATUS_CLICKED = 5;
    public static final int STATUS_CLOSED = 6;

    protected final Activity activity;
    /**
     * Keyed by ad id; at most one worker per id, since loadAd releases the old one before adding.
     */
    protected final Map<String, AdWorker> workers = new HashMap<>();
    protected final Map<String, ViewGroup> containers = new HashMap<>();

    protected AdDisplaySupport(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return the container the ad will show in
     */
    protected abstract ViewGroup createContainer(String adId, JSONObject params);

    /**
     * The ad is about to be shown in its container.
     */
    protected abstract void onShow(String adId, ViewGroup container, JSONObject params);

    /**
     * The ad was closed.
     */
    protected abstract void onClose(String adId, ViewGroup container);

    public AdWorker loadAd(JSONObject params, AdDisplayCallback callback) {
        // The id comes from the params; a missing id is treated as an id like any other, so such
        // ads replace one another.
        String adId = params.optString(KEY_AD_ID);
        // Reloading an id drops the previous worker and detaches its container, so two ads never
        // share an id.
        release(adId);
        ViewGroup container = createContainer(adId, params);
        AdWorkerParams workerParams = new AdWorkerParams();
        workerParams.setBannerContainer(container);
        AdWorker worker = new AdWorker(activity, new SceneAdRequest(adId), workerParams, new AdCallback() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoadSuccess(adId);
                callback.call(status(adId, STATUS_LOADED));
            }

            @Override
            public void onAdFailed(String msg) {
                // The error code sent is the status number 2, not a code from the ad SDK; the
                // SDK's message goes alongside it.
                callback.onAdLoadError(adId, String.valueOf(STATUS_LOAD_FAILED), msg);
                callback.call(status(adId, STATUS_LOAD_FAILED));
            }

            @Override
            public void onAdShowed() {
                callback.call(status(adId, STATUS_SHOWN));
            }

            @Override
            public void onAdShowFailed() {
                callback.call(status(adId, STATUS_SHOW_FAILED));
            }

            @Override
            public void onAdClicked() {
                callback.call(status(adId, STATUS_CLICKED));
            }

            @Override
            public void onAdClosed() {
                // The subclass hides or removes the container before the listener hears of the
                // close.
                onClose(adId, container);
                callback.call(status(adId, STATUS_CLOSED));
            }
        });
        // Both maps are filled before y() is called, so showAd and the track handlers can already
        // find this ad.
        workers.put(adId, worker);
        containers.put(adId, container);
        worker.y();
        return worker;
    }

    /**
     * Loads an ad whose every step goes to the listener as JSON.
     */
    protected AdWorker loadWithListener(JSONObject params, Consumer<String> listener) {
        return loadAd(params, new AdDisplayCallback() {
            @Override
            public void call(String result) {
                listener.accept(result);
            }
        });
    }

    public void showAd(JSONObject params) {
        String adId = params.optString(KEY_AD_ID);
        AdWorker worker = workers.get(adId);
        // An id that was never loaded, or was released, is ignored.
        if (worker == null) {
            return;
        }
        // The container is made visible or attached before a(activity) is called on the worker.
        onShow(adId, containers.get(adId), params);
        worker.a(activity);
    }

    public boolean handleTrackMGet(JSONObject params) {
        AdWorker worker = workers.get(params.optString(KEY_AD_ID));
        if (worker == null) {
            // False tells the caller no ad with that id is loaded.
            return false;
        }
        worker.trackMGet();
        return true;
    }

    public boolean handleTrackMPrepare(JSONObject params) {
        AdWorker worker = workers.get(params.optString(KEY_AD_ID));
        if (worker == null) {
            return false;
        }
        worker.trackMPrepare();
        return true;
    }

    private void release(String adId) {
        // Removing from both maps here is what keeps them in step; the container is also detached
        // from whatever parent it has.
        AdWorker worker = workers.remove(adId);
        if (worker != null) {
            worker.N();
        }
        ViewGroup container = containers.remove(adId);
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    public void destroy() {
        // Copies the keys first because release removes from the map, and removing while iterating
        // the key set would throw ConcurrentModificationException.
        for (String adId : workers.keySet().toArray(new String[0])) {
            release(adId);
        }
    }

    /**
     * Builds the per-step message: status("a1", 3) gives {"adId":"a1","status":3}.
     */
    static String status(String adId, int status) {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_AD_ID, adId);
            result.put(KEY_STATUS, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
