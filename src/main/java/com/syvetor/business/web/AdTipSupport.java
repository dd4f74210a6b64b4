/*
 * Handles an ad tip update: the parameters are parsed as JSON and first returned to the page
 * through the CompletionHandler, then an integer status field, 0 when absent, decides the action.
 * Status 6 removes the ad tip view, status 4 sets its text when the view exists, and any other
 * value changes nothing. Any exception, including bad JSON, is only printed.
 */
package com.syvetor.business.web;

import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

class AdTipSupport extends BaseWebInterface.AdSupportBase {
   final BaseWebInterface webInterface;
   final CompletionHandler handler;

   AdTipSupport(BaseWebInterface webInterface, CompletionHandler handler) {
      webInterface.super();
      this.webInterface = webInterface;
      this.handler = handler;
   }

   @Override
   public void call(String params) {
      try {
         JSONObject jsonObject = new JSONObject(params);
         this.sendResultToWeb(jsonObject, this.handler);
         int status = jsonObject.optInt(StringDecryptor.decrypt(new byte[] {
            }, new byte[] {
            }), 0);
         if(status != 6) {
            if(status == 4 && this.webInterface.mAdTipView != null) {
               this.webInterface.mAdTipView.setTipText(jsonObject.optString(StringDecryptor.decrypt(new byte[] {
                  }, new byte[] {
                  }), ""));
            }
         } else {
            this.webInterface.destoryAdTipView();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
