/*
 * Exposes two methods that JavaScript on an ad page loaded in a WebView can call. reward sets the
 * shared static RewardState flag and passes on the ad info string from the page. close shuts the
 * ad container if one exists. Both methods report their event through WebEventSender, tagged with
 * NAME_INTERFACE.
 */
package com.telmeno.core.adcore.ad.loader.tuia;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.base.common.BaseWebInterface2;

import unnamed.AdContainer;
import unnamed.RewardState;
import unnamed.WebEventSender;

public class TuiAHdWebInterface extends BaseWebInterface2 {

    public static final String NAME_INTERFACE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public TuiAHdWebInterface(Context context, WebView webView, AdContainer container) {
        super(context, webView, container);

    }

    @JavascriptInterface
    public void reward(String adInfo){
        long currentTimeStamp = System.currentTimeMillis();
        // The flag is set before the event is sent, and nothing in this class ever clears it.
        RewardState.rewarded = true;
        // The ad info from the page is added to the end of a fixed prefix to form the event
        // payload.
        WebEventSender.send(NAME_INTERFACE, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo);
        long elapsed = System.currentTimeMillis() - currentTimeStamp;
        if (elapsed > 1671781159772L){
            System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    @JavascriptInterface
    public void close(){
        long currentTimeStamp = System.currentTimeMillis();
        AdContainer container = getContainer();
        // getContainer may return null. In that case nothing is closed, but the close event is
        // still sent.
        if (container != null){
            container.close();
        }
        WebEventSender.send(NAME_INTERFACE, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        long elapsed = System.currentTimeMillis() - currentTimeStamp;
        if (elapsed > 1671781159772L){
            System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }
}
