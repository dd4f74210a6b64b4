/*
 * ARouter injector for CommonExternalWebViewActivity. inject reads one string extra, keyed by a
 * StringDecryptor result, into mUrl. mUrl keeps its existing value when the Intent has no extras
 * Bundle or the key is absent.
 */
package com.syvetor.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.vipgift.StringDecryptor;

public class CommonExternalWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is fetched on each inject call and stored only in this instance.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonExternalWebViewActivity substitute = (CommonExternalWebViewActivity)target;
    substitute.mUrl = substitute.getIntent().getExtras() == null ? substitute.mUrl : substitute.getIntent().getExtras().getString(StringDecryptor.decrypt(new byte[]{},new byte[]{}), substitute.mUrl);
  }
}
