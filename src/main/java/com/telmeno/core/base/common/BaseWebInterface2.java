/*
 * Holds what an ad page's JavaScript interface needs: the context is held strongly, while the web
 * view and the ad container are held only through weak references, so subclasses must expect
 * either to be gone by the time a page call arrives.
 */
package com.telmeno.core.base.common;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import unnamed.AdContainer;

/**
 * Base of the ad pages' JavaScript interfaces: the page's context, web view and the ad container that shows it.
 */
public class BaseWebInterface2 {

    protected Context mContext;
    protected WeakReference<WebView> webViewReference;
    private final WeakReference<AdContainer> containerReference;

    public BaseWebInterface2(Context context, WebView webView, AdContainer container) {
        mContext = context;
        webViewReference = new WeakReference<>(webView);
        containerReference = new WeakReference<>(container);
    }

    /**
     * Returns null once the container has been garbage-collected.
     */
    protected AdContainer getContainer() {
        return containerReference.get();
    }
}
