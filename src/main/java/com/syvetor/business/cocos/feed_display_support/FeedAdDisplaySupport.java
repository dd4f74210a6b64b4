/*
 * Places each feed ad in its own FrameLayout slot inside the page's container, hidden until shown.
 * Position and size come from the params in dp at load time and again at show time when a position
 * is given. load, show and hide are the names the page calls; they forward to the base class and
 * hideAd.
 */
package com.syvetor.business.cocos.feed_display_support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvetor.base.utils.DensityUtils;
import com.syvetor.business.view.FeedAdContainerView;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Feed ads placed over a page, in its {@link FeedAdContainerView}, where and as large as the page asks: "x", "y",
 * "width" and "height" in dp (no width: the page's width; no height: the ad's own).
 */
public class FeedAdDisplaySupport extends AdDisplaySupport {

    private final FeedAdContainerView adContainer;

    public FeedAdDisplaySupport(FeedAdContainerView adContainer, Activity activity) {
        super(activity);
        this.adContainer = adContainer;
    }

    @Override
    protected ViewGroup createContainer(String adId, JSONObject params) {
        FrameLayout slot = new FrameLayout(adContainer.getContext());
        // The slot is added at once so the ad has a parent to render into, but stays hidden until
        // onShow.
        slot.setVisibility(View.GONE);
        adContainer.addView(slot, layoutParams(params));
        return slot;
    }

    private static FrameLayout.LayoutParams layoutParams(JSONObject params) {
        // Missing values read as 0: with width 300, no height, x 10 and y 20 the slot is 300dp
        // wide, wraps the ad's height, and sits 10dp from the left and 20dp from the top.
        int width = params.optInt("width");
        int height = params.optInt("height");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width > 0 ? DensityUtils.dp2px(width) : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? DensityUtils.dp2px(height) : ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(params.optInt("x"));
        layoutParams.topMargin = DensityUtils.dp2px(params.optInt("y"));
        return layoutParams;
    }

    @Override
    protected void onShow(String adId, ViewGroup container, JSONObject params) {
        // Rebuilding the params here also re-reads width and height, so any not given again fall
        // back to full width or the ad's own height.
        if (params.has("x") || params.has("y")) {
            container.setLayoutParams(layoutParams(params));
        }
        container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClose(String adId, ViewGroup container) {
        // Only hidden; the slot stays attached until the id is reloaded or released.
        container.setVisibility(View.GONE);
    }

    public void hideAd(JSONObject params) {
        // Hiding keeps the worker and slot, so showing the same id again needs no reload.
        ViewGroup container = containers.get(params.optString(KEY_AD_ID));
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void load(JSONObject params, Consumer<String> listener) {
        loadWithListener(params, listener);
    }

    public void show(JSONObject params) {
        showAd(params);
    }

    public void hide(JSONObject params) {
        hideAd(params);
    }
}
