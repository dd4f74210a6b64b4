/*
 * Drives the page-and-UI methods of the bridge the way a loaded page does and checks what the
 * activity shows or answers. JUnit builds a new instance for each test, so each test gets its own
 * freshly set-up CommonWebViewActivity and its web view from the two fields. PageScript.call runs
 * a method and drains the main looper, so posted UI work has already run when the asserts read
 * views, dialogs or toasts. callForAnswer and lastAnswer read what the bridge sent back to the
 * page's callback. Tests that check the web view evaluated a script first evaluate a marker
 * comment, so any later change to the last evaluated script must come from the call under test.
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

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetor.business.router.account.AccountEvent;
import com.syvetor.business.view.BaseWebView;
import com.syvetor.business.view.CommonPullToRefreshWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.LaunchStatusEvent;

/**
 * The page-and-UI calls of the bridge, as a page in CommonWebViewActivity makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgePageTest {

    /**
     * Built through CommonWebViewActivityTest.open, which drives the activity through its setup,
     * so every field below refers to a resumed activity.
     */
    private final CommonWebViewActivity activity = CommonWebViewActivityTest.open();
    /**
     * The web view inside the pull-to-refresh wrapper; the bridge interface that PageScript looks
     * up is registered on this view.
     */
    private final BaseWebView webView = CommonWebViewActivityTest.webView(activity);

    @Test
    public void loadingPageAndDialogShowAndHide() throws Exception {
        // The page starts out showing its loading page, so hiding it first makes the later show
        // call visibly change something.
        View loading = activity.findViewById(R.id.page_loading);
        call(webView, "hideLoadingPage", new JSONObject());
        assertEquals(View.GONE, loading.getVisibility());
        call(webView, "showLoadingPage", new JSONObject());
        assertEquals(View.VISIBLE, loading.getVisibility());
        call(webView, "showLoadingDialog", new JSONObject());
        // Robolectric records the latest dialog shown, so the loading dialog is read back through
        // ShadowDialog rather than through the activity.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        call(webView, "hideLoadingDialog", new JSONObject());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullToRefreshIsEnabledTriggeredAndCompleted() throws Exception {
        CommonPullToRefreshWebView refresh = activity.findViewById(R.id.webView);
        call(webView, "pullToRefresh", new JSONObject());
        // With refresh not yet enabled by the page, a pullToRefresh call leaves the wrapper idle.
        assertFalse("disabled by default", refresh.isRefreshing());
        call(webView, "enablePullToRefresh", arg(true));
        call(webView, "pullToRefresh", new JSONObject());
        assertTrue(refresh.isRefreshing());
        call(webView, "onRefreshComplete", new JSONObject());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void backIsHandedToThePageOnceItLoadedAndAsked() throws Exception {
        // Back is handed to the page only once the page has finished loading, so the finish
        // callback is fired by hand before the page asks for back presses.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, CommonWebViewActivityTest.URL);
        call(webView, "enableOnBackpressed", arg(true));
        // Marker script: if the back press reaches the page, the web view evaluates its own script
        // and replaces this marker.
        webView.evaluateJavascript("// before back", null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("", shadowOf(webView).getLastEvaluatedJavascript());

        // Turning the option off again returns back presses to the activity, which then finishes.
        call(webView, "enableOnBackpressed", arg(false));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeFinishesAndToastShows() throws Exception {
        call(webView, "toast", arg("Saved"));
        // The toast is read only after the main looper has run any further posted work.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        call(webView, "close", new JSONObject());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadAndAccountEventsLoadThePageAgain() throws Exception {
        View loading = activity.findViewById(R.id.page_loading);
        // A finished page hides the loading page, so the reload call can be seen making it visible
        // again.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, CommonWebViewActivityTest.URL);
        call(webView, "reload", new JSONObject());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The page is marked finished again so that the loading page is hidden before the login
        // event arrives.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, CommonWebViewActivityTest.URL);
        // Without enableReloadWhenLogin, a login event posted on the default EventBus leaves the
        // page as it is.
        EventBus.getDefault().post(new AccountEvent(AccountEvent.TYPE_LOGIN));
        assertEquals("not asked to reload", View.GONE, loading.getVisibility());
        call(webView, "enableReloadWhenLogin", arg(true));
        EventBus.getDefault().post(new AccountEvent(AccountEvent.TYPE_LOGIN));
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void actionButtonsRunTheirScriptInThePage() throws Exception {
        // One button of type 1 whose label comes from src, with a script to run and a red point
        // shown on it.
        JSONObject buttons = new JSONObject("{\"buttons\":[{\"type\":1,\"src\":\"Rules\",\"javascript\":\"showRules()\","
                + "\"redPoint\":true}]}");
        call(webView, "setActionButtons", buttons);
        LinearLayout menu = ((com.syvetor.business.view.CommonActionBar) activity.findViewById(R.id.actionbar)).getMenuContainer();
        View button = menu.getChildAt(0);
        assertEquals("Rules", ((TextView) button.findViewById(com.syvetor.business.R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, button.findViewById(com.syvetor.business.R.id.redpoint).getVisibility());
        // A click runs the button's script in the page and hides its red point; the red point
        // becomes INVISIBLE, not GONE.
        button.performClick();
        assertEquals("showRules()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.INVISIBLE, button.findViewById(com.syvetor.business.R.id.redpoint).getVisibility());
    }

    @Test
    public void theMoreButtonsListShowsAndRunsTheButtonsThePageSetLast() throws Exception {
        // Two calls with moreType set: the second replaces the first, so the popup list must show
        // only Help and run only showHelp().
        call(webView, "setActionButtons", new JSONObject("{\"moreType\":true,\"buttons\":[{\"text\":\"Rules\","
                + "\"javascript\":\"showRules()\"}]}"));
        call(webView, "setActionButtons", new JSONObject("{\"moreType\":true,\"buttons\":[{\"text\":\"Help\","
                + "\"javascript\":\"showHelp()\"}]}"));
        LinearLayout menu = ((com.syvetor.business.view.CommonActionBar) activity.findViewById(R.id.actionbar)).getMenuContainer();
        // With moreType set, the first child of the menu opens a popup whose content view lists
        // one row for each button.
        menu.getChildAt(0).performClick();
        TextView row = (TextView) ((LinearLayout) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        assertEquals("Help", row.getText().toString());
        row.performClick();
        assertEquals("showHelp()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void coveredTitleBarIsShownAndItsHeightsAnswered() throws Exception {
        // The answer comes back through the page's callback as a JSON object; this test expects
        // the value 48 under its key.
        String answer = callForAnswer(webView, "updateCoveredTitleBar", arg(1));
        View covered = activity.findViewById(R.id.covered_action_bar);
        assertNotNull(covered);
        assertEquals(View.VISIBLE, covered.getVisibility());
        // The covered title bar takes the place of the regular action bar, which is then GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.actionbar).getVisibility());
        assertEquals(48, new JSONObject(answer).getInt(""));
    }

    @Test
    public void statusBarAndLastPageInfoAreAnswered() throws Exception {
        // Only the presence of the answer's key is checked, because the status bar height depends
        // on the device configuration Robolectric uses.
        assertTrue(new JSONObject(callForAnswer(webView, "getStatusBarHeight", new JSONObject())).has(""));
        assertNotNull(callForAnswer(webView, "getLastPageInfo", new JSONObject()));
    }

    @Test
    public void launchStatusIsAskedOfTheMainScreenAndAnswered() throws Exception {
        // The bridge asks for the launch status with an event on the default EventBus; without a
        // registered subscriber no answer would come back.
        MainScreen mainScreen = new MainScreen();
        EventBus.getDefault().register(mainScreen);
        try {
            assertEquals("{\"\":true}", callForAnswer(webView, "getLaunchStatus", new JSONObject()));
        } finally {
            // The default EventBus is a process-wide singleton, so unregistering in finally stops
            // the subscriber from answering events in later tests.
            EventBus.getDefault().unregister(mainScreen);
        }
    }

    @Test
    public void resumeAndPauseAreToldToThePageThatAsked() throws Exception {
        // Once the page asks to be told, onPause makes the web view evaluate a script, which
        // replaces the marker evaluated just before.
        call(webView, "enableOnResumeOnPause", arg(true));
        webView.evaluateJavascript("// before pause", null);
        activity.onPause();
        assertEquals("", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void inputHeightIsAnsweredWhenThePageStopsWatchingIt() throws Exception {
        // onInputHeight answers nothing when it is called; the answer "0" is sent to the same
        // callback only when offInputHeight stops the watch.
        assertEquals(null, callForAnswer(webView, "onInputHeight", new JSONObject()));
        call(webView, "offInputHeight", new JSONObject());
        assertEquals("0", PageScript.lastAnswer(webView));
    }

    @Test
    public void statusBarStyleCoverLoadingPushAndPackageInfo() throws Exception {
        call(webView, "enableLightStatusBar", new JSONObject());
        // call returns the method's synchronous return value as a string, here "true" or "false".
        assertEquals("true", call(webView, "isLightStatusBar", new JSONObject()));
        call(webView, "disableLightStatusBar", new JSONObject());
        assertEquals("false", call(webView, "isLightStatusBar", new JSONObject()));

        call(webView, "showCoverPageLoading", arg("Opening"));
        android.app.Dialog cover = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        call(webView, "hideCoverPageLoading", new JSONObject());
        assertFalse(cover.isShowing());

        // Returns an empty string until the push service has received a message, then returns that
        // message text unchanged.
        assertEquals("", call(webView, "getPushInfo", new JSONObject()));
        unnamed.AppContextHolder.getInstance().getPushService().receive("{\"id\":5}");
        assertEquals("{\"id\":5}", call(webView, "getPushInfo", new JSONObject()));

        call(webView, "showPackageInfo", new JSONObject());
        // The package info dialog is a new dialog, not the cover dialog reused.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != cover);
    }

    @Test
    public void noNetworkDialogAnswersWhenTheUserRetries() throws Exception {
        // No answer comes back while the dialog is up; the page is answered "{}" only after the
        // user taps retry, and the dialog is then dismissed.
        assertEquals(null, callForAnswer(webView, "showNoNetworkDialog", new JSONObject()));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The retry tap may post its work, so the looper is drained before the answer is read.
        dialog.findViewById(com.syvetor.business.R.id.iv_refresh).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("{}", PageScript.lastAnswer(webView));
        assertFalse(dialog.isShowing());
    }

    /**
     * Answers as the main screen does once its splash is over.
     */
    public static class MainScreen {
        /**
         * Completes the bridge's pending answer with this JSON, which callForAnswer then returns
         * unchanged.
         */
        @Subscribe
        public void onLaunchStatus(LaunchStatusEvent event) {
            event.handler.complete("{\"\":true}");
        }
    }
}
