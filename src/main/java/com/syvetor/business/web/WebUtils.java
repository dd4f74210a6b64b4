/*
 * Static helpers for the app's web views. setupWebView turns on JavaScript and storage, fits pages
 * to the screen and tags the user agent with the package; callJs moves script evaluation onto the
 * main thread; handleUrl hands links that are no web page to other apps; postUrl and
 * loadUrlWithParams carry JSON to a page; destroyWebView detaches and frees a view. The alias
 * methods forward unchanged, so changing a helper changes every caller of its aliases as well.
 */
package com.syvetor.business.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvetor.base.utils.AppInstallChecker;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import unnamed.MainThreadRunner;

/**
 * The web pages' settings, loading, scripts and links.
 */
public class WebUtils {

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(Context context, WebView webView, boolean debug) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A fixed text zoom of 100 percent keeps pages from following the system font size.
        settings.setTextZoom(100);
        // Compatibility mode lets https pages load some http content, as the platform decides.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Appends " vipgift/" and the package name to the current agent, so each call on the same
        // view appends again.
        settings.setUserAgentString(settings.getUserAgentString() + " vipgift/" + context.getPackageName());
        // Remote debugging is a process-wide static switch, so the last call's debug flag holds
        // for every web view.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    public static void initSettings(Context context, WebView webView, boolean debug) {
        setupWebView(context, webView, debug);
    }

    public static void initWebViewSettings(Context context, WebView webView, boolean debug) {
        setupWebView(context, webView, debug);
    }

    /**
     * @return whether the address is no web page of its own (no http or https), whose title says nothing
     */
    public static boolean isSpecialUrl(String url) {
        return url == null || !(url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Opens a link that is no web page (an app's scheme, tel:, market: ...) in the app that handles it.
     *
     * @return whether the link was handled here, so the web view must not load it
     */
    public static boolean handleUrl(Context context, String url) {
        // Empty links, web pages, scripts and about: pages stay with the web view (false);
        // "tel:123", for example, becomes an ACTION_VIEW intent and returns true.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("javascript:") || url.startsWith("about:")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppInstallChecker.startActivitySafely(context, intent);
        // true is returned whatever startActivitySafely does with the intent.
        return true;
    }

    public static boolean handleOverrideUrl(Context context, String url) {
        return handleUrl(context, url);
    }

    /**
     * Runs a script in the page, on the main thread.
     */
    public static void callJs(WebView webView, String script) {
        if (webView == null || script == null) {
            return;
        }
        // On the main thread the script runs at once; from any other thread it is posted, and the
        // call returns before it has run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            MainThreadRunner.post(() -> webView.evaluateJavascript(script, null));
        }
    }

    public static void notifyWebView(WebView webView, String script) {
        callJs(webView, script);
    }

    public static void evaluateJavascript(WebView webView, String script) {
        callJs(webView, script);
    }

    /**
     * Loads the page with an HTTP POST of the JSON.
     */
    public static void postUrl(WebView webView, String url, JSONObject body) {
        if (webView != null && url != null) {
            // The body is the JSON text as UTF-8 bytes; a null view or url is skipped, but a null
            // body throws here.
            webView.postUrl(url, body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Loads the page with the JSON as its "params" query parameter.
     */
    public static void loadUrlWithParams(WebView webView, String url, JSONObject params) {
        if (webView == null || url == null) {
            return;
        }
        String target = params == null || params.length() == 0 ? url
                : Uri.parse(url).buildUpon().appendQueryParameter("params", params.toString()).build().toString();
        webView.loadUrl(target);
    }

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The view is taken out of its parent before destroy, so the destroyed view is no longer
        // attached to the window; then loading stops and its children are removed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
