/*
 * Receives the coin task result; AccountManager invokes it on the main thread.
 */
package unnamed;

import com.xmiles.sceneadsdk.base.common.account.UserInfoBean;

/**
 * 用户信息回调
 */
public interface UserInfoCallback {
    void onSuccess(UserInfoBean userInfoBean) ;

    void onFail(String msg);
}
