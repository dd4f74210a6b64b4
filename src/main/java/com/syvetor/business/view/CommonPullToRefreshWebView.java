/*
 * Wraps one BaseWebView in a pull-to-refresh layout and keeps a reference to it, so callers reach
 * the page through getRefreshableView and can swap it with setRefreshContent.
 */
package com.syvetor.business.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PullRefreshLayout;

/**
 * The app's web view in a pull-to-refresh layout.
 */
public class CommonPullToRefreshWebView extends PullRefreshLayout {

    private BaseWebView webView;

    public CommonPullToRefreshWebView(Context context) {
        this(context, null);
    }

    public CommonPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructor installs a fresh web view at once, so a page view exists from
        // construction on.
        setRefreshContent(new BaseWebView(context));
    }

    public BaseWebView getRefreshableView() {
        return webView;
    }

    /**
     * Puts another web view in place of the current one.
     */
    public void setRefreshContent(BaseWebView view) {
        // Only the current web view is removed, and the new one goes in at index 0, beneath any
        // header or other children of the layout.
        if (webView != null) {
            removeView(webView);
        }
        webView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int[] getWebViewLocationOnScreen() {
        // Stays {0, 0} when there is no web view; otherwise it is filled with the view's x and y
        // on screen.
        int[] location = new int[]{0, 0};
        if (webView != null) {
            webView.getLocationOnScreen(location);
        }
        return location;
    }
}
