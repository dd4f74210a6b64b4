/*
 * Keeps the current user's login state and wraps LoginApi calls for fetching, refreshing, logging
 * in and binding accounts. fetchUserInfo serves a cached user when one exists. Otherwise only the
 * first caller sends a request, and later callers' listeners wait in a queue until
 * handleLoginResponse or handleLoginError notifies them all and clears both queues. Login and bind
 * responses replace the cached user and may set the binding flags, while refreshUserInfo only
 * passes a freshly parsed user to its caller. A first-login time and a latest-fetch time are kept
 * in fields and persisted to MMKV, with zero meaning no value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.xmiles.sceneadsdk.base.beans.wx.WxLoginResult;
import com.xmiles.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.xmiles.sceneadsdk.base.utils.MmkvUtils;
import com.xmiles.sceneadsdk.base.utils.TimeUtils;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.deviceActivate.DeviceActivateManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class LoginManager {

    /**
     * Store name and keys for the two persisted times written by saveSinceTime and saveUntilTime.
     */
    private static final String storeName = com.xmiles.vipgift.StringDecoder.decode("");
    private static final String sinceKey = com.xmiles.vipgift.StringDecoder.decode("");
    private static final String untilKey = com.xmiles.vipgift.StringDecoder.decode("");

    private final LoginApi api;

    // 成功回调
    private final List<Response.Listener<WxUserLoginResult>> successListeners;
    // 失败回调
    private final List<Response.ErrorListener> errorListeners;

    //用户信息
    private WxUserLoginResult userInfo;
    //用户是否绑定微信
    private boolean weixinBound;
    //用户是否绑定支付宝
    private boolean aliBound;

    /**
     * First-login time as returned by getCtime; 0 until one is loaded or saved.
     */
    private long sinceTime;
    /**
     * Last fetch time set through saveUntilTime; 0 means none, and getLatestTime then falls back
     * to sinceTime.
     */
    private long untilTime;

    public LoginManager(Context context) {
        api = new LoginApi(context);

        // Copy-on-write lists let the handlers' loops iterate while other threads add listeners,
        // without ConcurrentModificationException.
        successListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();

        // Restores both times from storage so getSinceTime and getLatestTime survive restarts;
        // MMKV returns 0 for a missing key.
        MMKV mmkv = MmkvUtils.getMmkv(com.xmiles.vipgift.StringDecoder.decode(""));
        sinceTime = mmkv.decodeLong(com.xmiles.vipgift.StringDecoder.decode(""));
        untilTime = mmkv.decodeLong(com.xmiles.vipgift.StringDecoder.decode(""));
    }

    // 获取用户基本信息
    public void fetchUserInfo(Response.Listener<WxUserLoginResult> successListener, Response.ErrorListener errorListener) {
        // A cached user skips the network: only the success listener is called and the error
        // listener is dropped.
        if (userInfo != null) {
            if (successListener != null) {
                successListener.onResponse(userInfo);
            }

            return;
        }

        // 请求第一次进来，后续的不再进行请求
        if (successListeners.isEmpty() && errorListeners.isEmpty()) {
            // Empty queues mean no request is in flight, so this caller's listeners are queued and
            // a request is sent. If both listeners are null nothing is queued, and the next caller
            // sends its own request.
            if (successListener != null) {
                successListeners.add(successListener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }

            api.requestUserInfo((response) -> handleLoginResponse(response),
                    (err) -> handleLoginError(err));

        } else {
            // A request is already pending, so these listeners join the queue and that request
            // answers them. For example, if A calls and B calls before the reply, one request is
            // sent and both are notified.
            if (successListener != null) {
                successListeners.add(successListener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }

            LogUtils.logi(null, com.xmiles.vipgift.StringDecoder.decode(""));
        }
    }

    /**
     * Flags and server time are updated only when parsing yields a user; queued success listeners
     * are called either way, possibly with null.
     */
    private void handleLoginResponse(JSONObject response) {
        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        if (userInfo != null) {
            DeviceActivateManager.getInstance().setLoginResult(true);
            weixinBound = userInfo.isBindWeixinFlag();
            aliBound = userInfo.isBindAliFlag();
            TimeUtils.updateServerTime(userInfo.getCurrentTimeStamp());

            saveSinceTime(userInfo.getCtime()); // 首次登录存储时间
        }

        for (Response.Listener<WxUserLoginResult> listener : successListeners) {
            if (listener != null) {
                listener.onResponse(userInfo);
            }
        }
        // Clearing both queues ends the in-flight state, so the next fetchUserInfo without a
        // cached user sends a new request.
        successListeners.clear();
        errorListeners.clear();
    }

    private void handleLoginError(VolleyError error) {
        // Only error listeners are called on failure, but both queues are cleared so a later fetch
        // can retry.
        DeviceActivateManager.getInstance().setLoginResult(false);

        for (Response.ErrorListener listener : errorListeners) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    // 绑定&查询支付宝 ID
    public void queryAliUser(String cipher, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        // Needs a user cached by an earlier fetch or login; otherwise fails at once without a
        // request.
        if (userInfo == null) {
            errorListener.onErrorResponse(new VolleyError(com.xmiles.vipgift.StringDecoder.decode("")));
            return;
        }
        // A one-entry map, which LoginApi.bindAliUser sends as a one-element JSON array.
        Map<String, String> cards = new HashMap<>();
        cards.put(com.xmiles.vipgift.StringDecoder.decode(""), cipher);
        api.bindAliUser(cards, successListener, errorListener);
    }

    //刷新用户信息
    public void refreshUserInfo(Response.Listener<WxUserLoginResult> successListener, Response.ErrorListener errorListener) {
        // Bypasses the cache and the fetch queue; the static handlers cannot reach instance
        // fields, so userInfo and the flags stay as they are.
        api.requestUserInfo(response -> handleRefreshResponse(successListener, response),
                            error -> handleRefreshError(successListener, errorListener, error));
    }

    private static void handleRefreshResponse(Response.Listener successListener, JSONObject response) {
        if (successListener != null) {
            WxUserLoginResult wxUserLoginResult = JSON.parseObject(response.toString(),
                                                                   WxUserLoginResult.class);
            successListener.onResponse(wxUserLoginResult);
        }
    }

    private static void handleRefreshError(Response.Listener successListener, Response.ErrorListener errorListener,
                                           VolleyError error) {
        if (successListener != null) {
            LogUtils.logw(null, com.xmiles.vipgift.StringDecoder.decode("") + error.getMessage());
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        }
    }

    //微信登录
    public void loginWithWeixin(WxLoginResult result,
                                Response.Listener<WxUserLoginResult> successListener,
                                Response.ErrorListener errorListener) {
        // A null login result fails at once through errorListener, if one is given, without a
        // request.
        if (result == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(com.xmiles.vipgift.StringDecoder.decode("")));
            }
            return;
        }

        final WxLoginResult.UserInfo userInfo = result.getUserInfo();
        // Missing profile data is sent as empty strings rather than null.
        String nickName = userInfo != null ? userInfo.getNickName() : "";
        String icon = userInfo != null ? userInfo.getIconUrl() : "";

        api.wxLogin(icon, nickName, result.getOpenId(), result.getUnionId(), response -> handleWeixinLoginResponse(successListener, response),
                error -> handleWeixinLoginError(errorListener, error));
    }

    /**
     * Replaces the cached user with the login result; weixinBound can only become true here, and
     * aliBound is left unchanged.
     */
    private void handleWeixinLoginResponse(Response.Listener successListener, JSONObject response) {
        LogUtils.logi(null, com.xmiles.vipgift.StringDecoder.decode("") + response);

        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveSinceTime(userInfo.getCtime()); // 首次登录存储时间

        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            weixinBound = true;
        }

        if (successListener != null) {
            successListener.onResponse(userInfo);
        }
    }

    private static void handleWeixinLoginError(Response.ErrorListener listener, VolleyError error) {
        LogUtils.loge(null, com.xmiles.vipgift.StringDecoder.decode("") + error.getMessage());
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    // 绑定/查询支付宝
    public void queryAliUserInfo(String cipher, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        // Same guard and one-entry request as queryAliUser.
        if (userInfo == null) {
            errorListener.onErrorResponse(new VolleyError(com.xmiles.vipgift.StringDecoder.decode("")));
            return;
        }
        Map<String, String> cards = new HashMap<>();
        cards.put(com.xmiles.vipgift.StringDecoder.decode(""), cipher);
        api.bindAliUser(cards, successListener, errorListener);

    }

    // 绑定微信
    public void bindWeixin(String icon, String nickName, String openId, String unionId) {
        // No request once a bind or login has marked the account bound. The call takes no
        // listeners, so callers see the outcome only through isWeixinBound and getUserInfo.
        if (weixinBound) {
            //已经绑定微信
            LogUtils.logi(null, com.xmiles.vipgift.StringDecoder.decode(""));
            return;
        }

        api.wxLogin(icon, nickName, openId, unionId, response -> handleBindResponse(response), error -> handleBindError(error));
    }


    /**
     * Updates the cached user and flag as handleWeixinLoginResponse does, but notifies no
     * listener.
     */
    private void handleBindResponse(JSONObject response) {
        LogUtils.logi(null, com.xmiles.vipgift.StringDecoder.decode("") + response);

        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveSinceTime(userInfo.getCtime());

        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            weixinBound = true;
        }

    }

    private static void handleBindError(VolleyError error) {
        LogUtils.loge(null, com.xmiles.vipgift.StringDecoder.decode("") + error.getMessage());
    }

    // 绑定支付宝
    public void bindAliUser(String aliUserId) {
        // Local update only, with no request: the cached user and aliBound change only when an id
        // is given and a user is cached.
        if (!TextUtils.isEmpty(aliUserId) && userInfo != null) {
            userInfo.setAliUserId(aliUserId);
            userInfo.setBindAliFlag(true);
            aliBound = true;
        }
    }


    public boolean isWeixinBound() {
        return weixinBound;
    }

    public boolean isAliBound() {
        return aliBound;
    }

    public WxUserLoginResult getUserInfo() {
        return userInfo;
    }

    // 获取首次登录时间
    public long getSinceTime() {
        return sinceTime;
    }

    // 首次存储时间
    private void saveSinceTime(long sinceTime) {
        // A zero ctime is ignored, so a response without one does not overwrite the stored
        // first-login time.
        if (sinceTime == 0L) {
            return;
        }
        this.sinceTime = sinceTime;
        MmkvUtils.getMmkv(storeName).encode(sinceKey, this.sinceTime);
    }

    // 存储最后一次获取时间
    public void saveUntilTime(long untilTime) {
        // Zero is ignored here too, keeping 0 free to mean unset in getLatestTime.
        if (untilTime == 0L) {
            return;
        }
        this.untilTime = untilTime;
        MmkvUtils.getMmkv(storeName).encode(untilKey, this.untilTime);
    }


    // 获取最后一次获取时间
    public long getLatestTime() {
        // Falls back to the first-login time. For example, untilTime 0 with sinceTime 1000 returns
        // 1000, while untilTime 2000 returns 2000.
        return untilTime > 0 ? untilTime : sinceTime;
    }
}
