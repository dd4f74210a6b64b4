/*
 * Builds a message and a retry button in code and shows or hides itself by visibility. All four
 * listener setters set the same button's one click listener, so the last call wins.
 */
package com.syvetor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetor.business.R;

/**
 * The page shown when content failed to load: a message and a retry button.
 */
public class CommonErrorView extends LinearLayout {

    private final Button retryButton;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.common_error_message);
        addView(message);
        retryButton = new Button(context);
        retryButton.setText(R.string.common_error_retry);
        addView(retryButton);
    }

    public void showError() {
        setVisibility(VISIBLE);
    }

    public void hideError() {
        // GONE, so the view takes no room in its parent's layout.
        setVisibility(GONE);
    }

    /**
     * Back to the state before the failure, while the content loads again.
     */
    public void reset() {
        // Only hides the view; reloading the content is up to the retry listener.
        hideError();
    }

    public void setRetryClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setOnRetryListener(OnClickListener listener) {
        setRetryClickListener(listener);
    }

    public void setRefreshListener(OnClickListener listener) {
        setRetryClickListener(listener);
    }

    public void setRefreshButtonOnClickListener(OnClickListener listener) {
        setRetryClickListener(listener);
    }
}
