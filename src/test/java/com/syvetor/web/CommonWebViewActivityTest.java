package com.syvetor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syvetor.business.view.BaseWebView;
import com.syvetor.business.view.CommonPullToRefreshWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    static final String URL = "http://localhost:18080/page.html";

    static CommonWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("", URL);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    static BaseWebView webView(CommonWebViewActivity activity) {
        return ((CommonPullToRefreshWebView) activity.findViewById(R.id.webView)).getRefreshableView();
    }

    @Test
    public void showsTheTitleAndLoadingThenTheErrorViewWhoseRetryLoadsAgain() {
        CommonWebViewActivity activity = open();
        ViewGroup actionBar = activity.findViewById(R.id.actionbar);
        assertEquals(View.VISIBLE, actionBar.getVisibility());
        assertEquals(URL, ((TextView) actionBar.getChildAt(1)).getText().toString());
        View loading = activity.findViewById(R.id.page_loading);
        ViewGroup error = activity.findViewById(R.id.no_data_view);
        assertEquals(View.VISIBLE, loading.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        error.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aFinishedPageReplacesTheLoadingPage() {
        CommonWebViewActivity activity = open();
        BaseWebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, activity.findViewById(R.id.page_loading).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(shadowOf(webView).getJavascriptInterface("_dsbridge") != null);
    }

    @Test
    public void thePagesFileChooserPicksAPictureAndACancelHandsNothingBack() throws Exception {
        CommonWebViewActivity activity = open();
        BaseWebView webView = webView(activity);
        List<Uri[]> picked = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        activity.onActivityResult(CommonWebViewActivity.REQUEST_CODE_PICK_IMAGE, Activity.RESULT_CANCELED, null);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }
}
