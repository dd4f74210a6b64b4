/*
 * Each test instance builds an activity and a CocosGamePage on it, then binds a CocosInterfaceImpl
 * for that page to the bridge; @After recycles the binding so the next test binds afresh. call
 * sends a method and JSON argument through CocosBridgeHandle.call, then idles the main looper so
 * posted UI work is done before the checks. scripts reads back, in order, what reached the game
 * through the CocosEngine.
 */
package com.syvetor.business.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.business.cocos.bridge.CocosBridgeHandle;
import com.syvetor.business.cocos.bridge_interface.CocosInterfaceImpl;
import com.syvetor.business.utils.PreferenceStore;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContextHolder;
import unnamed.CocosEngine;
import unnamed.CocosGamePage;

/**
 * The Cocos game's calls, as the game makes them through CocosBridgeHandle.call after binding the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {

    /**
     * Field initialisers and the instance block run in order for each test, so the activity exists
     * before the page and the bridge.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CocosGamePage gamePage = new CocosGamePage(activity);

    {
        CocosBridgeHandle.bindBridge(new CocosInterfaceImpl(gamePage), new GLSurfaceView(activity));
    }

    @After
    public void recycle() {
        CocosBridgeHandle.recycle();
    }

    private static String call(String method, JSONObject arg) {
        String result = CocosBridgeHandle.call(method, arg.toString(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static List<String> scripts() {
        // The cast requires the cocos service to be a CocosEngine; the list's last entry is the
        // newest script.
        return ((CocosEngine) AppContextHolder.getInstance().getCocosService()).getScripts();
    }

    @Test
    public void storageHeaderAndStateCallsAnswerWithTheirReturnValue() throws Exception {
        // Storage calls are checked in PreferenceStore itself after setItem and removeItem, not
        // only through the bridge's answers; booleans and a missing user come back as text.
        assertEquals("true", call("setItem", new JSONObject().put("", "coins")));
        assertEquals("coins", PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).getString("coins", null));
        assertEquals("coins", call("getItem", new JSONObject().put("", "coins")));
        call("removeItem", new JSONObject().put("", "coins"));
        assertEquals(null, PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).getString("coins", null));
        assertTrue(new JSONObject(call("getPheadString", new JSONObject())).has("platform"));
        assertEquals("http://localhost:18080", call("getHost", new JSONObject()));
        assertEquals("false", call("isCloseAd", new JSONObject()));
        assertEquals("false", call("isAppInstall", new JSONObject().put("", "com.tencent.mm")));
        assertEquals("null", call("userInfo", new JSONObject()));
        assertEquals("", call("noSuchCall", new JSONObject()));
    }

    @Test
    public void feedAndVideoAdsShowOverTheGameAndTellTheGameTheirSteps() throws Exception {
        JSONObject feed = new JSONObject().put("adId", "3");
        call("loadAdView", feed);
        // Loading ad 3 sends status 1 to the game; showing it sends status 3 for the same id.
        assertEquals("{\"adId\":\"3\",\"status\":1}", scripts().get(scripts().size() - 1));
        call("showAdView", feed);
        // The slot is the ad container's first child and the label sits two levels down; hiding
        // sets the same slot to GONE instead of removing it.
        ViewGroup slot = (ViewGroup) gamePage.getAdContainer().getChildAt(0);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("AD 3", ((TextView) ((ViewGroup) slot.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("{\"adId\":\"3\",\"status\":3}", scripts().get(scripts().size() - 1));
        call("hideAdView", feed);
        assertEquals(View.GONE, slot.getVisibility());

        // This call names a callback, and its result is checked through the status script rather
        // than the return value: the same 1 then 3 as the feed ad.
        String result = CocosBridgeHandle.call("loadAdSdk", new JSONObject().put("adId", "4").toString(), "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", result);
        assertEquals("{\"adId\":\"4\",\"status\":1}", scripts().get(scripts().size() - 1));
        call("showAd", new JSONObject().put("adId", "4"));
        assertEquals("{\"adId\":\"4\",\"status\":3}", scripts().get(scripts().size() - 1));
    }

    @Test
    public void pageCallsShowToastAndLoadingAndCloseTheGame() throws Exception {
        // Each effect is read from Robolectric's shadows: the latest toast, the latest dialog
        // shown then hidden, and the activity finishing.
        call("toast", new JSONObject().put("", "Level up"));
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());
        call("showLoading", new JSONObject());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call("hideLoading", new JSONObject());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        call("close", new JSONObject());
        assertTrue(activity.isFinishing());
    }
}
