/*
 * Hosts CommonWebViewFragment in a plain FragmentActivity and checks its page loading, bridge
 * actions, push and account events, script caching and picture picking. The open helper must run
 * first in each test: it puts the page address in the arguments, commits the fragment up to
 * RESUMED, drains the looper and stores the fragment's web view, which the tests then drive
 * through PageScript and the Robolectric shadows. Each test gets a new fragment, because JUnit
 * builds a new instance for each test.
 */
package com.syvetor.web;

import static com.syvetor.web.PageScript.arg;
import static com.syvetor.web.PageScript.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.FileServer;

import com.syvetor.business.router.account.AccountEvent;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContextHolder;

/**
 * The main page's fragment, embedded as MainActivity embeds it, with the page address in its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewFragmentTest {

    /**
     * A fresh fragment per test instance; its arguments are set in open before it is attached.
     */
    private final CommonWebViewFragment fragment = new CommonWebViewFragment();
    /**
     * Set only by open, after the fragment's view exists; it is null before open runs.
     */
    private WebView webView;

    private View open() {
        Bundle args = new Bundle();
        // The page address goes into the fragment arguments under the same extra key the
        // activities read it from.
        args.putString("", CommonWebViewActivityTest.URL);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and setMaxLifecycle lets it reach RESUMED, so
        // its view and page load exist when open returns.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                .commitNow();
        // Runs work the fragment posted while starting, such as the page load, before the web view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        webView = fragment.getWebView();
        return fragment.getView();
    }

    @Test
    public void loadsItsPageWithLoadingThenShowsItOrTheErrorView() {
        View root = open();
        assertEquals(CommonWebViewActivityTest.URL, shadowOf(webView).getLastLoadedUrl());
        View loading = root.findViewById(R.id.page_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ViewGroup error = root.findViewById(R.id.no_data_view);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Child index 1 of the error view is its retry control; a click starts the load again, and
        // the finish callback then replaces both loading page and error view with the page.
        error.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, CommonWebViewActivityTest.URL);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void theBridgeActsOnTheFragmentsPage() throws Exception {
        View root = open();
        call(webView, "hideLoadingPage", new JSONObject());
        // The loading page is hidden through posted or delayed work, so the clock is moved forward
        // a second before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, root.findViewById(R.id.page_loading).getVisibility());
        // Until the page asks for back presses the fragment returns false, which leaves back
        // handling to its host activity.
        assertFalse(fragment.onBackPressed());
        call(webView, "enableOnBackpressed", arg(true));
        // Once the page has asked, the fragment returns true and hands the press to the page as a
        // script, which replaces the marker callForAnswer left.
        assertTrue(fragment.onBackPressed());
        assertEquals("", shadowOf(webView).getLastEvaluatedJavascript());
        call(webView, "close", new JSONObject());
        // close finishes the host activity, not only the fragment.
        assertTrue(fragment.requireActivity().isFinishing());
    }

    @Test
    public void pushAccountAndPullBackReachThePage() throws Exception {
        open();
        // A received push message is evaluated in the page verbatim, so the last script equals the
        // message text.
        AppContextHolder.getInstance().getPushService().receive("{\"title\":\"News\"}");
        assertEquals("{\"title\":\"News\"}", shadowOf(webView).getLastEvaluatedJavascript());
        // Loading another address first makes the logout reload observable: the last loaded
        // address must return to the page URL.
        webView.loadUrl("about:blank");
        EventBus.getDefault().post(new AccountEvent(AccountEvent.TYPE_LOGOUT));
        assertEquals(CommonWebViewActivityTest.URL, shadowOf(webView).getLastLoadedUrl());
        // Marker script: onPullBack must evaluate a script of its own in the page, replacing this
        // marker.
        webView.evaluateJavascript("// before pull back", null);
        fragment.onPullBack();
        assertEquals("", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void pageScriptsAreFetchedOnceThenServedFromTheCache() throws Exception {
        byte[] script = "console.log('page')".getBytes(StandardCharsets.UTF_8);
        // The local FileServer serves the script and counts the requests it gets.
        try (FileServer server = new FileServer("/app.js", script)) {
            open();
            // The nanoTime query string makes the address differ on every run.
            String url = server.url("/app.js?v=" + System.nanoTime());
            // Both intercepts must return the served bytes while the server sees a single request,
            // so the second one is served from a cached copy.
            for (int i = 0; i < 2; i++) {
                WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, url);
                assertArrayEquals(script, response.getData().readAllBytes());
            }
            assertEquals(1, server.requests.get());
            // The page address itself is not intercepted; null lets the web view load it normally.
            assertEquals(null, shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView,
                    CommonWebViewActivityTest.URL));
        }
    }

    @Test
    public void aPickedPictureReachesThePageAsAPrivateCopyAndAPickWithoutItsIntentAsNothing() throws Exception {
        open();
        // The same two-round picking helper as the activity test, with results delivered through
        // the fragment's onActivityResult.
        List<Uri[]> picked = CommonWebViewActivityTest.pickAPictureThenNothing(webView,
                result -> fragment.onActivityResult(CommonWebViewFragment.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_OK, result));
        assertEquals(fragment.requireContext().getPackageName() + ".fileprovider", picked.get(0)[0].getAuthority());
        assertEquals(null, picked.get(1));
    }
}
