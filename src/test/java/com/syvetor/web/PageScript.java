/*
 * Acts as a page's script toward the JavaScript bridge of a web view under Robolectric. call looks
 * up the bridge interface on the web view's shadow and calls it directly. callForAnswer adds a
 * callback name and a marker so that lastAnswer can pick the callback's answer out of the last
 * script the web view evaluated.
 */
package com.syvetor.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Calls the JavaScript bridge of a page's web view as the page's script does (window._dsbridge.call), and reads
 * the answers the bridge sends back to the script.
 */
public final class PageScript {

    /**
     * The callback function name sent with each call; answers show up as evaluated scripts that
     * start with "cb(".
     */
    private static final String CALLBACK = "cb";

    private PageScript() {
    }

    /**
     * @return the method's return value
     */
    public static String call(WebView webView, String method, JSONObject arg) {
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(webView).getJavascriptInterface(DWebView.BRIDGE_NAME);
        // The bridge gets the argument as JSON text, as the page's script would send it.
        String result = bridge.call(method, arg.toString());
        // Draining the main looper runs UI work the bridge posted, so callers can assert at once.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Calls the method with a completion handler.
     *
     * @return the last answer sent to the script, or null
     */
    public static String callForAnswer(WebView webView, String method, JSONObject arg) throws JSONException {
        // The argument is copied by reparsing its text, so the caller's object is not changed when
        // the callback key is added.
        JSONObject withCallback = new JSONObject(arg.toString()).put(DWebView.CALLBACK_KEY, CALLBACK);
        // The marker replaces any earlier answer, so lastAnswer returns null unless this call
        // answered right away.
        webView.evaluateJavascript("// before " + method, null);
        call(webView, method, withCallback);
        return lastAnswer(webView);
    }

    /**
     * @return the last answer the script's callback got, or null
     */
    public static String lastAnswer(WebView webView) throws JSONException {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null || !script.startsWith(CALLBACK + "(")) {
            return null;
        }
        // The answer is the quoted text between "cb(" and the last comma; wrapping it as {"v":...}
        // lets the JSON parser unquote it, so cb("0",…) yields "0".
        String quoted = script.substring(CALLBACK.length() + 1, script.lastIndexOf(','));
        return new JSONObject("{\"v\":" + quoted + "}").getString("v");
    }

    /**
     * @return {"": value}, the argument under the page's (hidden) key
     */
    public static JSONObject arg(Object value) throws JSONException {
        return new JSONObject().put("", value);
    }
}
