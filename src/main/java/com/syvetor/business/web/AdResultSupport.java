/*
 * Passes an ad result on to the web page: while the bridge's DWebView exists, the result is parsed
 * as JSON, fillAdInfo adds the ad's fields, and the JSON text, wrapped between two fixed strings,
 * is loaded as a URL and reported to analytics. Malformed JSON is only printed, and nothing is
 * loaded.
 */
package com.syvetor.business.web;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

class AdResultSupport extends BaseWebInterface.AdSupportBase {
   final BaseWebInterface webInterface;

   AdResultSupport(BaseWebInterface webInterface) {
      // AdSupportBase is an inner class of BaseWebInterface, so this qualified super call binds it
      // to that instance.
      webInterface.super();
      this.webInterface = webInterface;
   }

   @Override
   public void call(String content) {
      DWebView webView = this.webInterface.getWebView();
      if(webView != null) {
         try {
            JSONObject jsonObject = new JSONObject(content);
            this.fillAdInfo(jsonObject);
            content = StringDecryptor.decrypt(new byte[] {
            }, new byte[] {
            }) + jsonObject.toString() + StringDecryptor.decrypt(new byte[] {
            }, new byte[] {
            });
            webView.loadUrl(content);
            SensorsDataAutoTrackHelper.loadUrl2(webView, content);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }
}
