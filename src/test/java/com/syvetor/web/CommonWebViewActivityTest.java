/*
 * Opens CommonWebViewActivity on a fixed page address and checks its title, loading page, error
 * view with retry, bridge registration and file chooser. Its static helpers are shared with the
 * other web tests: open builds the activity from an intent carrying URL, webView returns the
 * bridged web view inside the pull-to-refresh wrapper, and pickAPictureThenNothing runs the page's
 * file chooser twice. Robolectric's simulated clock is advanced with idleFor so that delayed
 * tasks, such as a load timeout, run without real waiting.
 */
package com.syvetor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syvetor.business.view.BaseWebView;
import com.syvetor.business.view.CommonPullToRefreshWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * Passed as the page address in the intent extra; tests compare it with the title text and
     * with the addresses the web view loads or finishes.
     */
    static final String URL = "http://localhost:18080/page.html";

    static CommonWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("", URL);
        // setup() takes the activity through create, start and resume, so its views exist and the
        // page load has begun.
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    static BaseWebView webView(CommonWebViewActivity activity) {
        // The web view is the refreshable view held by the pull-to-refresh wrapper, not the
        // wrapper itself.
        return ((CommonPullToRefreshWebView) activity.findViewById(R.id.webView)).getRefreshableView();
    }

    @Test
    public void showsTheTitleAndLoadingThenTheErrorViewWhoseRetryLoadsAgain() {
        CommonWebViewActivity activity = open();
        ViewGroup actionBar = activity.findViewById(R.id.actionbar);
        assertEquals(View.VISIBLE, actionBar.getVisibility());
        // The title text sits at child index 1 of the action bar, so the check depends on that
        // layout order.
        assertEquals(URL, ((TextView) actionBar.getChildAt(1)).getText().toString());
        View loading = activity.findViewById(R.id.page_loading);
        ViewGroup error = activity.findViewById(R.id.no_data_view);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Advancing the clock by 30 seconds with no page-finished callback lets the load time out,
        // which swaps the loading page for the error view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        // Child index 1 of the error view is its retry control; a click starts the load again and
        // shows the loading page.
        error.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aPageRetriedAfterATimeoutStaysShownOnceItLoads() {
        CommonWebViewActivity activity = open();
        BaseWebView webView = webView(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ViewGroup error = activity.findViewById(R.id.no_data_view);
        error.getChildAt(1).performClick();
        // After the retry the page reports full progress and finishes loading, then the clock
        // moves 30 more seconds; the page must stay shown, so the timeout that the retry started
        // must not bring the error view back.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void aFinishedPageReplacesTheLoadingPage() {
        CommonWebViewActivity activity = open();
        BaseWebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, activity.findViewById(R.id.page_loading).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The bridge's JavaScript interface is registered under the name _dsbridge, which
        // PageScript uses.
        assertTrue(shadowOf(webView).getJavascriptInterface("_dsbridge") != null);
    }

    @Test
    public void thePagesFileChooserPicksAPictureAndACancelHandsNothingBack() throws Exception {
        CommonWebViewActivity activity = open();
        BaseWebView webView = webView(activity);
        List<Uri[]> picked = new ArrayList<>();
        // The callback records each result it is handed, so the list shows both how many times it
        // was called and what it got.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A cancelled pick with no data must still answer the chooser exactly once, with null, so
        // the page is not left waiting.
        activity.onActivityResult(CommonWebViewActivity.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_CANCELED, null);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }

    /**
     * Opens the page's file chooser twice: a picture is picked, then a pick result comes back without its intent.
     */
    static List<Uri[]> pickAPictureThenNothing(WebView webView, Consumer<Intent> pickResult) throws Exception {
        // A real 4 by 4 PNG is written so the picked address points at a readable image file.
        File image = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Uri[]> picked = new ArrayList<>();
        // First round: a result intent whose data is the file's URI. Second round: a null intent.
        // The chooser is opened again in each round, and the looper is drained so the result
        // reaches the callback before the next round.
        for (Intent result : new Intent[]{new Intent().setData(Uri.fromFile(image)), null}) {
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
            pickResult.accept(result);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 0 holds the answer to the picked picture and index 1 the answer to the pick
        // without an intent.
        return picked;
    }

    @Test
    public void aPickedPictureReachesThePageAsAPrivateCopyAndAPickWithoutItsIntentAsNothing() throws Exception {
        CommonWebViewActivity activity = open();
        List<Uri[]> picked = pickAPictureThenNothing(webView(activity),
                result -> activity.onActivityResult(CommonWebViewActivity.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_OK, result));
        // The page gets an address under the app's package name plus ".fileprovider" authority
        // instead of the picked file's own URI.
        assertEquals(activity.getPackageName() + ".fileprovider", picked.get(0)[0].getAuthority());
        assertNull(picked.get(1));
        // Copying the picture must not insert anything through the content resolver.
        assertTrue("not added to the gallery", shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }
}
