/*
 * Shows each video ad in a full-size FrameLayout added to the activity's content view when shown
 * and removed when closed. load and show reject params with no ad id before reaching the base
 * class.
 */
package com.syvetor.business.cocos.feed_display_support;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video ads, shown over the whole screen until they are closed.
 */
public class VideoAdSupport extends AdDisplaySupport {

    public VideoAdSupport(Activity activity) {
        super(activity);
    }

    @Override
    protected ViewGroup createContainer(String adId, JSONObject params) {
        // The container is not attached here; onShow attaches it.
        return new FrameLayout(activity);
    }

    @Override
    protected void onShow(String adId, ViewGroup container, JSONObject params) {
        // The parent check keeps a second show from adding the same view twice, which would throw.
        if (container.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onClose(String adId, ViewGroup container) {
        // Detached on close so the next show attaches it again.
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    /**
     * @throws JSONException when no ad id is given
     */
    public void load(JSONObject params, Consumer<String> listener) throws JSONException {
        // Called only for its exception; the value is read again inside loadAd.
        params.getString(KEY_AD_ID);
        loadWithListener(params, listener);
    }

    /**
     * @throws JSONException when no ad id is given
     */
    public void show(JSONObject params) throws JSONException {
        params.getString(KEY_AD_ID);
        showAd(params);
    }
}
