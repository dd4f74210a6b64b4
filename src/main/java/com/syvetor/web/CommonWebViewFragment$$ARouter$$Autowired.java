/*
 * Fills the routed fields of CommonWebViewFragment from its arguments Bundle when ARouter injects
 * that fragment. The four values it reads are the redirect URL, the tab name, the lazy-init flag
 * and the game mode flag.
 */
package com.syvetor.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.vipgift.StringDecryptor;

public class CommonWebViewFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is fetched on every inject call but is not used by the reads
    // below.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonWebViewFragment substitute = (CommonWebViewFragment)target;
    // getArguments() is dereferenced without a check, so the fragment must carry an arguments
    // Bundle. A missing key yields null for the strings and false for the booleans.
    substitute.mRedirecturl = substitute.getArguments().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    substitute.mTabName = substitute.getArguments().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    substitute.mIsLazyInit = substitute.getArguments().getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    substitute.gameMode = substitute.getArguments().getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
  }
}
