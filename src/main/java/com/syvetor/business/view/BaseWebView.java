/*
 * Forwards each scroll change to one listener after the web view has handled it; setting another
 * listener replaces the first, and null stops the calls.
 */
package com.syvetor.business.view;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/**
 * The app's web view: a DSBridge web view that tells a listener how far its page scrolled.
 */
public class BaseWebView extends DWebView {

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // l and t are the new scroll offsets in pixels, and oldl and oldt the previous ones.
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
