/*
 * Stand-in for the ad SDK's ad worker (not served). It loads at once and shows a plain placeholder in the
 * container it is given, calling the listener as a real ad would: loaded, shown, clicked, closed by its skip
 * button.
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmeno.core.adcore.ad.data.AdInfo;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;

import unnamed.AdCallback;

public class AdWorker {

    private final Context context;
    private final SceneAdRequest request;
    private final AdWorkerParams params;
    private final AdCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean loaded;
    private boolean destroyed;
    private FrameLayout placeholder;

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params, AdCallback callback) {
        this.context = context;
        this.request = request;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Loads the ad.
     */
    public void y() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            if (callback != null) {
                callback.onAdLoaded();
            }
        });
    }

    /**
     * Shows the loaded ad in the params' container.
     */
    public void a(Activity activity) {
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (!loaded || destroyed || container == null) {
            if (callback != null) {
                callback.onAdShowFailed();
            }
            return;
        }
        placeholder = new FrameLayout(activity);
        placeholder.setBackgroundColor(Color.rgb(255, 138, 101));
        TextView label = new TextView(activity);
        label.setText("AD " + request.getAdProductId());
        label.setTextColor(Color.BLACK);
        label.setTextSize(24);
        placeholder.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.rgb(66, 66, 66));
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> close());
        placeholder.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        placeholder.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAdClicked();
            }
        });
        container.removeAllViews();
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onAdShowed();
        }
    }

    private void close() {
        if (destroyed || placeholder == null) {
            return;
        }
        if (placeholder.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    /**
     * @return what is known of the loaded ad, or null before it loaded
     */
    public AdInfo R() {
        return loaded ? new AdInfo("placeholder") : null;
    }

    /**
     * @return the loader of the loaded ad, or null before it loaded
     */
    public AdLoader K() {
        return loaded ? new AdLoader(new AdSource("placeholder"), request.getAdProductId(), 0, 0) : null;
    }

    public void trackMPrepare() {
    }

    public void trackMGet() {
    }

    /**
     * Releases the ad.
     */
    public void N() {
        destroyed = true;
        placeholder = null;
    }
}
