/*
 * Opens three other web pages from intents and checks their own behaviour. The dialog page fades
 * in, shows a loading dialog until the page reports full progress, times out into an error view
 * after simulated time and offers a close button. The external page hands the address to another
 * activity and finishes, and the debug ad page reveals its ad slot after ten seconds. The intent
 * helper gives the first two the same page address and extra key the main activity uses.
 */
package com.syvetor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.business.view.BaseWebView;
import com.syvetor.main.debug.DebugAdShowActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialog page, the page handed to the browser and the debug ad page, each opened from its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherWebPagesTest {

    /**
     * The page's class picks the target activity; the address always goes under the same extra
     * key.
     */
    private static Intent intent(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("", CommonWebViewActivityTest.URL);
    }

    @Test
    public void dialogPageFadesInLoadsAndShowsItsCloseButtonWhenLoaded() {
        CommonDialogWebViewActivity activity = Robolectric.buildActivity(CommonDialogWebViewActivity.class,
                intent(CommonDialogWebViewActivity.class)).setup().get();
        // The enter transition recorded by Robolectric shows the page fades in.
        assertEquals(R.anim.web_common_dialog_webview_alpha_in,
                shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        // The latest dialog at this point is the loading dialog shown while the page loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        BaseWebView webView = activity.findViewById(R.id.dialog_webview);
        // The web view stays INVISIBLE, not GONE, until the page reports full progress.
        assertEquals(View.INVISIBLE, webView.getVisibility());

        // Full progress (100) alone reveals the page and dismisses the loading dialog; no
        // page-finished callback is needed here.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        View close = activity.findViewById(R.id.dialog_webview_close_bt);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
        // Closing also sets the fade-out exit transition.
        assertEquals(R.anim.web_common_dialog_webview_alpha_out,
                shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void dialogPageShowsTheErrorViewWhenLoadingTimesOut() {
        CommonDialogWebViewActivity activity = Robolectric.buildActivity(CommonDialogWebViewActivity.class,
                intent(CommonDialogWebViewActivity.class)).setup().get();
        // Moving the clock 30 seconds with no progress lets the load time out into the error view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_view).getVisibility());
        ((ViewGroup) activity.findViewById(R.id.no_data_view)).getChildAt(1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void dialogPageRetriedAfterATimeoutShowsThePageOnceItLoads() {
        CommonDialogWebViewActivity activity = Robolectric.buildActivity(CommonDialogWebViewActivity.class,
                intent(CommonDialogWebViewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ((ViewGroup) activity.findViewById(R.id.no_data_view)).getChildAt(1).performClick();
        BaseWebView webView = activity.findViewById(R.id.dialog_webview);
        // After the retry, full progress shows the page; the further 30 seconds check that the
        // retry's own timeout does not bring the error view back.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void externalPageHandsTheAddressToTheBrowserAndCloses() {
        CommonExternalWebViewActivity activity = Robolectric.buildActivity(CommonExternalWebViewActivity.class,
                intent(CommonExternalWebViewActivity.class)).setup().get();
        // The next started activity carries the page address as its data, parsed back into a Uri
        // for comparison.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(CommonWebViewActivityTest.URL), browser.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void debugAdPageShowsItsTitleAndItsFeedAdsAfterTenSeconds() {
        DebugAdShowActivity activity = Robolectric.buildActivity(DebugAdShowActivity.class).setup().get();
        ViewGroup ads = activity.findViewById(com.syvetor.main.R.id.fl_ad_container);
        // Nine seconds in, the ad slot is still GONE; one more second reaches ten seconds and it
        // must become VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, ads.getChildAt(0).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup slot = (ViewGroup) ads.getChildAt(0);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The label is the first child of the slot's first child, so the check depends on that
        // layout.
        TextView label = (TextView) ((ViewGroup) slot.getChildAt(0)).getChildAt(0);
        assertTrue(label.getText().toString().startsWith("AD"));
    }
}
