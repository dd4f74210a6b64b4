/*
 * Each test opens CommonWebViewActivity through CommonWebViewActivityTest.open and calls bridge
 * methods by name with PageScript. It then checks the reply string or what the call left behind:
 * the next started intent, the preference store, the saved picture file, or the URL loaded into
 * the web view. Most replies are JSON objects read back with JSONObject, and calls that reply
 * through a callback use callForAnswer.
 */
package com.syvetor.web;

import static com.syvetor.web.PageScript.arg;
import static com.syvetor.web.PageScript.call;
import static com.syvetor.web.PageScript.callForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.syvetor.base.utils.HashUtils;
import com.syvetor.business.router.account.SignInAccountService;
import com.syvetor.business.utils.PreferenceStore;
import com.syvetor.business.view.BaseWebView;
import com.telmeno.core.adcore.core.SdkPageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountInfo;
import unnamed.StoragePaths;

/**
 * The bridge's navigation and app calls, account calls, and storage, file and device calls, as a page in
 * CommonWebViewActivity makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeAppsAccountDeviceTest {

    private final CommonWebViewActivity activity = CommonWebViewActivityTest.open();
    private final BaseWebView webView = CommonWebViewActivityTest.webView(activity);

    /**
     * Reads the next intent started from the application, where the bridge's page launches are
     * recorded.
     */
    private Intent nextPage() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void sdkPagesAndInstalledAppsAreReached() throws Exception {
        call(webView, "launchSettingPage", new JSONObject());
        Intent settings = nextPage();
        assertEquals(SdkPageActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getStringExtra(SdkPageActivity.EXTRA_TEXT).contains("Privacy policy"));
        call(webView, "launchSceneSdkPage", new JSONObject().put("page", "wheel"));
        assertEquals("{\"page\":\"wheel\"}", nextPage().getStringExtra(SdkPageActivity.EXTRA_TEXT));

        // The same three checks run before and after the package is installed in the shadow
        // package manager. isAppInstall changes from "false" to "true", and launchApp and
        // openByBrowser change from 0 and false to 1 and true.
        assertEquals("false", call(webView, "isAppInstall", arg("com.tencent.mm")));
        assertEquals(0, new JSONObject(callForAnswer(webView, "launchApp", arg("com.tencent.mm"))).getInt(""));
        assertEquals(false, new JSONObject(callForAnswer(webView, "openByBrowser", arg("com.tencent.mm"))).get(""));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        assertEquals("true", call(webView, "isAppInstall", arg("com.tencent.mm")));
        assertEquals(1, new JSONObject(callForAnswer(webView, "launchApp", arg("com.tencent.mm"))).getInt(""));
        assertEquals(true, new JSONObject(callForAnswer(webView, "openByBrowser", arg("com.tencent.mm"))).get(""));
    }

    @Test
    public void loginFailsForAUserWhoCancelsAndSucceedsForOneWhoSignsIn() throws Exception {
        // With no account queued for sign-in, login answers 0 and userInfo answers the string
        // "null".
        assertEquals(0, new JSONObject(callForAnswer(webView, "login", new JSONObject())).getInt(""));
        assertEquals("null", call(webView, "userInfo", new JSONObject()));
        assertEquals("", call(webView, "et", arg("secret")));

        // signInNextAs makes the next login succeed as u1, so login answers 1 and userInfo carries
        // that account id.
        SignInAccountService.signInNextAs(new AccountInfo("u1", "token-1"));
        assertEquals(1, new JSONObject(callForAnswer(webView, "login", new JSONObject())).getInt(""));
        assertEquals("u1", new JSONObject(call(webView, "userInfo", new JSONObject())).getString("accountId"));
        // signed in, et and dt reach the cipher, whose hidden algorithm name ("") has no cipher: they answer ""
        assertEquals("", call(webView, "et", arg("secret")));
        assertEquals("", call(webView, "dt", arg("secret")));
        // value answers HashUtils.hash of its argument.
        assertEquals(HashUtils.hash("1700000000"), call(webView, "value", arg("1700000000")));
    }

    @Test
    public void itemsAreStoredReadAndRemoved() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // setItem answers "true" and writes to the same PreferenceStore the test reads, so the
        // value is checked both in the store and through getItem. removeItem must then leave the
        // key absent.
        assertEquals("true", call(webView, "setItem", arg("level")));
        assertEquals("level", store.getString("level", null));
        assertEquals("level", call(webView, "getItem", arg("level")));
        call(webView, "removeItem", arg("level"));
        assertNull(store.getString("level", null));
    }

    @Test
    public void aBase64PictureIsSavedToTheGallery() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 ARGB bitmap compressed to PNG gives a small valid picture, and its bytes reach
        // the page as Base64 without line breaks.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        callForAnswer(webView, "saveBase64Picture", arg(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        String answer = null;
        // The save answers asynchronously, so the loop sleeps 20 ms and idles the main looper up
        // to 50 times, about one second, until an answer appears.
        for (int i = 0; i < 50 && answer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answer = PageScript.lastAnswer(webView);
        }
        assertEquals(1, new JSONObject(answer).getInt(""));
        // The picture directory must hold exactly one non-empty file, so a file left there earlier
        // would fail this check.
        File[] saved = new File(StoragePaths.PICTURE_DIR).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    @Test
    public void notificationsAndNetworkAreAnsweredAndWatched() throws Exception {
        assertEquals(1, new JSONObject(callForAnswer(webView, "isNotificationEnabled", new JSONObject())).getInt(""));
        call(webView, "openNotification", new JSONObject());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextPage().getAction());
        assertTrue(new JSONObject(call(webView, "getNetworkState", new JSONObject())).has(""));
        assertTrue(new JSONObject(callForAnswer(webView, "getNetworkStateCompletionHandler", new JSONObject())).has(""));

        // After registering, the test clears the active network and sends the connectivity
        // broadcast, which must push the new state into the page. Idling two seconds of
        // main-looper time lets any delayed delivery run before the last loaded URL is read.
        call(webView, "registerNetworkStatusChangedListener", new JSONObject());
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("{\"\":false}", shadowOf(webView).getLastLoadedUrl());
    }
}
