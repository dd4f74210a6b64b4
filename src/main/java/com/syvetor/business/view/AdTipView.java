/*
 * show adds a text bar at the top of the screen's content, setTipText changes its text, and
 * dismiss removes it. With no activity, show only keeps the ad id.
 */
package com.syvetor.business.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A tip at the top of the screen while a video ad plays, e.g. what the user earns by watching it to the end.
 */
public class AdTipView {

    private final Activity activity;
    private TextView tipView;
    private String adId;

    public AdTipView(Activity activity) {
        this.activity = activity;
    }

    public void show(String adId, String title, String tip) {
        this.adId = adId;
        if (activity == null) {
            return;
        }
        tipView = new TextView(activity);
        // An alpha of 204 out of 255 gives about 80% black.
        tipView.setBackgroundColor(Color.argb(204, 0, 0, 0));
        tipView.setTextColor(Color.WHITE);
        tipView.setPadding(24, 16, 24, 16);
        tipView.setText(title + " " + tip);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTipText(String tip) {
        if (tipView != null) {
            // Replaces the whole text, title included.
            tipView.setText(tip);
        }
    }

    public void dismiss() {
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        // Cleared even when the view was already detached, so later setTipText calls do nothing.
        tipView = null;
    }
}
