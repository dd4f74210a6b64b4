/*
 * Checks sharing from the share page opened by intent, and through a dialog page's bridge share
 * methods. install registers a package with Robolectric's package manager so that a platform
 * counts as installed. SHARE is the one share description used both as the share page's intent
 * extra and, wrapped by arg, as the argument to the bridge's share calls. The toast counts that
 * each test asserts assume no toast shown earlier in the same test.
 */
package com.syvetor.web;

import static com.syvetor.web.PageScript.arg;
import static com.syvetor.web.PageScript.callForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.syvetor.business.share.ShareActivity;
import com.syvetor.business.view.BaseWebView;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Share: the share page opened from its intent, and a dialog page's share calls through the bridge. No platform is
 * installed unless the test installs it; the share stand-in then reports the user's return without sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The webUrl value is percent-encoded; title and content are plain text.
     */
    private static final String SHARE = "{\"webUrl\":\"http%3A%2F%2Fexample.com\",\"title\":\"Gift\",\"content\":\"Free\"}";

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ShareActivity openSharePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("", SHARE);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharePageSharesToAnInstalledPlatformAndToldTheOutcome() {
        // The package is installed before the page opens, so the share click finds its platform
        // and shows one toast for the outcome.
        install("com.tencent.mm");
        ShareActivity activity = openSharePage();
        activity.findViewById(com.syvetor.business.R.id.wechatLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // Tapping the background outside the share panel finishes the page.
        activity.findViewById(com.syvetor.business.R.id.shareBgLayout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharePageTellsThatAMissingPlatformIsNotInstalled() {
        ShareActivity activity = openSharePage();
        activity.findViewById(com.syvetor.business.R.id.qqLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // only the not-installed toast: no share is started without a platform
        assertEquals(1, ShadowToast.shownToastCount());
        // With the platform missing, the page stays open after the click.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void dialogPageSharesAreAnsweredWithTheirOutcome() throws Exception {
        CommonDialogWebViewActivity page = Robolectric.buildActivity(CommonDialogWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonDialogWebViewActivity.class)
                        .putExtra("", CommonWebViewActivityTest.URL)).setup().get();
        BaseWebView webView = page.findViewById(R.id.dialog_webview);
        // share answers once right away, and a second answer is expected after the looper has run
        // the posted work.
        assertNotNull(callForAnswer(webView, "share", arg(new JSONObject(SHARE))));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PageScript.lastAnswer(webView));

        webView.evaluateJavascript("// before shareText", null);
        callForAnswer(webView, "shareText", arg(new JSONObject(SHARE)));
        shadowOf(Looper.getMainLooper()).idle();
        // shareText answers with an empty string and shows one toast, which is the first toast of
        // this test.
        assertEquals("", PageScript.lastAnswer(webView));
        assertEquals(1, ShadowToast.shownToastCount());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4 by 4 PNG is base64-encoded with NO_WRAP, so the string holds no line breaks
        // inside the JSON argument.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        webView.evaluateJavascript("// before sharePic", null);
        callForAnswer(webView, "sharePic", arg(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PageScript.lastAnswer(webView));
        // sharePic also answers with an empty string and adds a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
