/*
 * Ends a share started from the page: cancel, error and success each show a toast with their own
 * fixed message and then complete the bridge's CompletionHandler with a fixed result string. This
 * lets each outcome answer the page's pending call, and the page can tell the three apart by that
 * string.
 */
package com.syvetor.business.web;

import com.syvetor.base.utils.ToastHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import wendu.dsbridge.CompletionHandler;

class ShareResultListener implements UMShareListener {
   final BaseWebInterface webInterface;
   final CompletionHandler handler;

   ShareResultListener(BaseWebInterface webInterface, CompletionHandler handler) {
      this.webInterface = webInterface;
      this.handler = handler;
   }

   @Override
   public void onCancel(SHARE_MEDIA media) {
      ToastHelper.makeText(this.webInterface.mContext, StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }), 1).show();
      // The toast is shown before the page is answered, for each of the three outcomes.
      this.handler.complete(StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }));
   }

   @Override
   public void onError(SHARE_MEDIA media, Throwable error) {
      ToastHelper.makeText(this.webInterface.mContext, StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }), 1).show();
      this.handler.complete(StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }));
   }

   @Override
   public void onResult(SHARE_MEDIA media) {
      ToastHelper.makeText(this.webInterface.mContext, StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }), 1).show();
      this.handler.complete(StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }));
   }

   @Override
   public void onStart(SHARE_MEDIA media) {
   }
}
