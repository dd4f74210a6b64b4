/*
 * Builds its card in code, joins a screen through attachTo, and is filled and shown by setData,
 * which loads a banner through an AdWorker when the ad id is new. The back key goes through
 * handleBackPressed, which hides the dialog if it is shown; between uses the view stays in the
 * layout, hidden.
 */
package com.syvetor.business.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetor.business.R;
import com.syvetor.business.bean.AdDialogBean;
import com.telmeno.core.adcore.core.AdWorker;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import unnamed.AdCallback;

/**
 * A dialog over a page's screen with a banner ad, a title, a text and a button. It is a view in the screen's
 * content, found by its tag, so the screen's back key closes it first.
 */
public class AdDialogView extends FrameLayout {

    public interface ButtonClickListener {
        void onButtonClick(String adId);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final FrameLayout bannerContainer;
    private final Button button;
    private Activity activity;
    private AdWorker adWorker;
    private String bannerAdId;

    public AdDialogView(Context context) {
        super(context);
        setTag(AdDialogView.class.getName());
        // An alpha of 153 out of 255 dims the screen behind to about 60% black.
        setBackgroundColor(Color.argb(153, 0, 0, 0));
        // Being clickable, the backdrop takes every touch, so views under it get none.
        setClickable(true);
        setVisibility(GONE);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        // Raw pixels, not dp.
        card.setPadding(32, 32, 32, 32);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        card.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        card.addView(contentView);
        bannerContainer = new FrameLayout(context);
        card.addView(bannerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (160 * getResources().getDisplayMetrics().density)));
        button = new Button(context);
        button.setText(R.string.common_confirm);
        card.addView(button);
        // 300 dp wide, centered in the backdrop; at a density of 3 this is 900 pixels.
        addView(card, new LayoutParams((int) (300 * getResources().getDisplayMetrics().density),
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Puts the dialog (hidden) into the screen's content, once.
     */
    public void attachTo(Activity activity) {
        this.activity = activity;
        // Only the first call adds the view; later calls just replace the activity the banner
        // callback uses.
        if (getParent() == null && activity != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Loads the banner ad, shown in the dialog as soon as it loaded.
     */
    public void loadBanner(String adId) {
        if (adWorker != null) {
            // The old worker gets N() before a new one replaces it.
            adWorker.N();
        }
        bannerAdId = adId;
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(bannerContainer);
        adWorker = new AdWorker(getContext(), new SceneAdRequest(adId), params, new AdCallback() {
            @Override
            public void onAdLoaded() {
                // Without an attached activity, the loaded ad gets no a(activity) call.
                if (activity != null) {
                    adWorker.a(activity);
                }
            }
        });
        adWorker.y();
    }

    public void setData(AdDialogBean bean, ButtonClickListener listener) {
        titleView.setText(bean.title);
        contentView.setText(bean.content);
        if (!TextUtils.isEmpty(bean.buttonText)) {
            button.setText(bean.buttonText);
        }
        // A banner loads only for a non-empty id that differs from the last one, so showing the
        // same ad twice loads it once.
        if (!TextUtils.isEmpty(bean.adId) && !bean.adId.equals(bannerAdId)) {
            loadBanner(bean.adId);
        }
        // Replaces any earlier listener; it receives the bean's ad id, which may be empty.
        button.setOnClickListener(v -> listener.onButtonClick(bean.adId));
        setVisibility(VISIBLE);
        // Lifts the dialog above views added to the content after attachTo.
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * @return whether the back key closed the dialog
     */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) {
            // False lets the caller handle the back key itself.
            return false;
        }
        hide();
        return true;
    }
}
