/*
 * Each test drives a live CommonWebViewActivity's web view through PageScript's call and
 * callForAnswer, then finds the resulting views by walking the view tree for a label that starts
 * with "AD " followed by the ad id. Video, feed and dialog ads are checked for appearing,
 * answering and going away. Two tests destroy the activity through the shared controller to check
 * later calls and late loads. The last test drives the ad page interface directly and listens on
 * EventBus.
 */
package com.syvetor.web;

import static com.syvetor.web.PageScript.arg;
import static com.syvetor.web.PageScript.call;
import static com.syvetor.web.PageScript.callForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvetor.business.view.AdDialogView;
import com.syvetor.business.view.BaseWebView;
import com.telmeno.core.adcore.ad.loader.tuia.TuiAHdWebInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdContainer;
import unnamed.RewardState;
import unnamed.WebEventSender;
import wendu.dsbridge.DWebView;

/**
 * The bridge's ad calls through the ad SDK stand-in, as a page in CommonWebViewActivity makes them; the Tuia ad
 * page's interface; and what the bridge lets go of when its page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeAdsTest {

    /**
     * The controller is kept as a field, not just the activity, so tests can pause, stop and
     * destroy the page themselves; the intent names CommonWebViewActivityTest.URL as the page to
     * open.
     */
    private final ActivityController<CommonWebViewActivity> controller = Robolectric.buildActivity(
            CommonWebViewActivity.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                    CommonWebViewActivity.class).putExtra("", CommonWebViewActivityTest.URL)).setup();
    private final CommonWebViewActivity activity = controller.get();
    private final BaseWebView webView = CommonWebViewActivityTest.webView(activity);

    /**
     * Depth-first search for the first TextView whose text begins with "AD ", returning null when
     * the subtree has none. The tests use that null to prove an ad was removed.
     */
    private static TextView adLabel(View root) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith("AD ")) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = adLabel(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aVideoAdLoadsIsShownOverThePageAndClosesWithItsSkipButton() throws Exception {
        callForAnswer(webView, "loadAdSdk", new JSONObject().put("adId", "7"));
        // callForAnswer leaves the bridge's reply in PageScript.lastAnswer, so a non-null value
        // shows that the load answered.
        assertNotNull("the load is answered", PageScript.lastAnswer(webView));
        View content = activity.findViewById(android.R.id.content);
        call(webView, "showAd", new JSONObject().put("adId", "7"));
        TextView label = adLabel(content);
        assertEquals("AD 7", label.getText().toString());
        ((ViewGroup) label.getParent()).getChildAt(1).performClick();
        assertEquals(null, adLabel(content));
    }

    @Test
    public void feedAdsAreLoadedShownWhereThePageAsksAndHidden() throws Exception {
        ViewGroup feed = activity.findViewById(R.id.ad_container_view);
        JSONObject ad = new JSONObject().put("adId", "8").put("y", 100).put("height", 60);
        call(webView, "loadAdView", ad);
        // The load posts its slot onto the main looper, so idling is needed before the container's
        // first child exists. The slot stays GONE until showAdView.
        shadowOf(Looper.getMainLooper()).idle();
        View slot = feed.getChildAt(0);
        assertEquals(View.GONE, slot.getVisibility());
        call(webView, "showAdView", ad);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("AD 8", adLabel(slot).getText().toString());
        call(webView, "hideAdView", ad);
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void adDialogShowsItsAdAnswersItsButtonAndClosesOnBack() throws Exception {
        call(webView, "preloadAdDialog", arg("9"));
        JSONObject dialog = new JSONObject().put("adId", "9").put("title", "Prize").put("buttonText", "Claim");
        callForAnswer(webView, "showAdDialog", dialog);
        // The dialog view is found through its class name, which serves as a tag under the content
        // view.
        AdDialogView view = activity.findViewById(android.R.id.content).findViewWithTag(AdDialogView.class.getName());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("AD 9", adLabel(view).getText().toString());
        TextView button = findText(view, "Claim");
        button.performClick();
        assertEquals("9", new JSONObject(PageScript.lastAnswer(webView)).getString(""));
        // Back must only hide the dialog and not finish the activity. Showing it a second time
        // then proves that closeAdDialog hides it as well.
        activity.onBackPressed();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(activity.isFinishing());
        callForAnswer(webView, "showAdDialog", dialog);
        call(webView, "closeAdDialog", new JSONObject());
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * Same depth-first walk as adLabel, but the whole text must match exactly.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aClosedPagesBridgeShowsNoMoreAds() throws Exception {
        ViewGroup feed = activity.findViewById(R.id.ad_container_view);
        JSONObject ad = new JSONObject().put("adId", "8");
        call(webView, "loadAdView", ad);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the activity lets the bridge go, so the later showAdView must leave the
        // already loaded slot GONE.
        controller.pause().stop().destroy();
        call(webView, "showAdView", ad);
        assertEquals(View.GONE, feed.getChildAt(0).getVisibility());
    }

    @Test
    public void aFeedAdThatFinishesLoadingAfterThePageClosedDoesNotCrashTheApp() throws Exception {
        // Calling the bridge's JavaScript interface directly queues the load without running it.
        // Destroying the activity before idling makes the load finish after the page closed, and
        // the test passes if nothing throws.
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(webView).getJavascriptInterface(DWebView.BRIDGE_NAME);
        bridge.call("loadAdView", new JSONObject().put("adId", "8").toString());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects every WebEvent posted while this test instance is registered on EventBus.
     */
    private final java.util.List<WebEventSender.WebEvent> events = new java.util.ArrayList<>();

    @Subscribe
    public void onWebEvent(WebEventSender.WebEvent event) {
        events.add(event);
    }

    @Test
    public void tuiaAdPageRewardsAndClosesItsContainer() {
        boolean[] closed = {false};
        // A minimal container: close sets the flag the test checks, getContext gives the activity,
        // and the other methods do nothing.
        AdContainer container = new AdContainer() {
            @Override
            public void refresh() {
            }

            @Override
            public ViewGroup getContainer() {
                return null;
            }

            @Override
            public android.content.Context getContext() {
                return activity;
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        };
        EventBus.getDefault().register(this);
        TuiAHdWebInterface tuia = new TuiAHdWebInterface(activity, new WebView(activity), container);
        // RewardState.rewarded is static, so it is cleared first to show that reward itself sets
        // it.
        RewardState.rewarded = false;
        tuia.reward("{\"coin\":10}");
        assertTrue(RewardState.rewarded);
        assertEquals("{\"coin\":10}", events.get(0).content);
        tuia.close();
        assertTrue(closed[0]);
        // reward posts one event carrying its JSON and close posts a second, which gives a size of
        // 2.
        assertEquals(2, events.size());
        EventBus.getDefault().unregister(this);
    }
}
