/*
 * A single shared front for the page view that forwards request and address interception to
 * WebViewCacheManager. A null result means the web view loads the resource itself.
 */
package com.syvetor.business.net.webviewcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * The names the page view uses for {@link WebViewCacheManager}.
 */
public class WebViewCache {

    private static final WebViewCache INSTANCE = new WebViewCache();

    public static WebViewCache getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse intercept(WebResourceRequest request) {
        return WebViewCacheManager.getInstance().interceptRequest(request);
    }

    public WebResourceResponse intercept(String url) {
        return WebViewCacheManager.getInstance().interceptUrl(url);
    }
}
