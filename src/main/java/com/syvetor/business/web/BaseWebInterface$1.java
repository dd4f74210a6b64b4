package com.syvetor.business.web;

import com.syvetor.base.utils.ToastHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import wendu.dsbridge.CompletionHandler;

class BaseWebInterface$1 implements UMShareListener {
   final BaseWebInterface webInterface;
   final CompletionHandler val$handler;

   BaseWebInterface$1(BaseWebInterface webInterface, CompletionHandler handler) {
      this.webInterface = webInterface;
      this.val$handler = handler;
   }

   @Override
   public void onCancel(SHARE_MEDIA media) {
      ToastHelper.makeText(this.webInterface.mContext, StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }), 1).show();
      this.val$handler.complete(StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }));
   }

   @Override
   public void onError(SHARE_MEDIA media, Throwable error) {
      ToastHelper.makeText(this.webInterface.mContext, StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }), 1).show();
      this.val$handler.complete(StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }));
   }

   @Override
   public void onResult(SHARE_MEDIA media) {
      ToastHelper.makeText(this.webInterface.mContext, StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }), 1).show();
      this.val$handler.complete(StringDecryptor.decrypt(new byte[] {
         }, new byte[] {
         }));
   }

   @Override
   public void onStart(SHARE_MEDIA media) {
   }
}
