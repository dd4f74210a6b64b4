/*
 * Copies launch extras from the activity's intent into the fields of a CommonWebViewActivity when
 * ARouter injection is run on it. Each field is read under a key computed at run time by
 * StringDecryptor.decrypt, with the field's current value passed as the default, so a missing
 * extra keeps the initializer value (withHead stays true, for example). Boolean and int fields go
 * through the Intent getters, while String fields go through the extras Bundle after a null check.
 * The activity reads these fields in initBeforeContentView and onCreate, so they only carry launch
 * values there if injection has already run.
 */
package com.syvetor.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.vipgift.StringDecryptor;

/**
 * ISyringe implementation whose single entry point is inject; the target must be a
 * CommonWebViewActivity, otherwise the cast throws ClassCastException.
 */
public class CommonWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonWebViewActivity substitute = (CommonWebViewActivity)target;
    // getBooleanExtra and getIntExtra return the supplied default when the intent has no extras at
    // all, so the boolean and int reads need no null guard.
    substitute.hideLine = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.hideLine);
    // The String reads dereference the extras Bundle directly, so they check getExtras() for null
    // first. When it is null, the field keeps its prior value.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.title);
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.url);
    substitute.pageUrl = substitute.getIntent().getExtras() == null ? substitute.pageUrl : substitute.getIntent().getExtras().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.pageUrl);
    substitute.withHead = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.withHead);
    substitute.usePost = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.usePost);
    substitute.takeOverBackPressed = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.takeOverBackPressed);
    substitute.callbackWhenResumAndPause = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.callbackWhenResumAndPause);
    substitute.whenLoginReloadPage = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.whenLoginReloadPage);
    substitute.isFullScreen = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.isFullScreen);
    substitute.isHideNavBar = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.isHideNavBar);
    substitute.showTitle = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.showTitle);
    substitute.postData = substitute.getIntent().getExtras() == null ? substitute.postData : substitute.getIntent().getExtras().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.postData);
    substitute.controlPageBack = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.controlPageBack);
    substitute.reloadWhenLogin = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.reloadWhenLogin);
    substitute.reloadWhenLogout = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.reloadWhenLogout);
    // Without the extra, pushId keeps its current value, which is 0 unless something set it before
    // injection.
    substitute.pushId = substitute.getIntent().getIntExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.pushId);
    substitute.injectJS = substitute.getIntent().getExtras() == null ? substitute.injectJS : substitute.getIntent().getExtras().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.injectJS);
    substitute.pathId = substitute.getIntent().getExtras() == null ? substitute.pathId : substitute.getIntent().getExtras().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.pathId);
    substitute.isZeroBuy = substitute.getIntent().getBooleanExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.isZeroBuy);
    substitute.pushArriveId = substitute.getIntent().getExtras() == null ? substitute.pushArriveId : substitute.getIntent().getExtras().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), substitute.pushArriveId);
  }
}
