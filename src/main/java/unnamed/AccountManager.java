/*
 * Keeps one app-wide copy of the current user's account info and refreshes it from the server.
 * Each public method sends a request through AccountRequester and parses the JSON reply into a
 * UserInfoBean with fastjson. Most of them cache the result through setUserInfo and report
 * progress on the default EventBus as start, success and failure AccountEvent codes (1/2/3,
 * 11/12/13, 21/22/23). Some methods report to a callback instead of, or as well as, the bus.
 * requestUserInfo is the exception: it sends its own request and neither caches nor posts events.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.xmiles.sceneadsdk.base.common.account.AccountEvent;
import com.xmiles.sceneadsdk.base.common.account.CoinBean;
import com.xmiles.sceneadsdk.base.common.account.UserInfoBean;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdPath;
import com.xmiles.sceneadsdk.base.net.NetRequest;
import com.xmiles.sceneadsdk.base.net.NetUrls;
import com.xmiles.sceneadsdk.base.net.RequestCallback;
import com.xmiles.sceneadsdk.base.net.RequestCallbackHelper;
import com.xmiles.sceneadsdk.base.services.ISupportService;
import com.xmiles.sceneadsdk.base.services.ServiceLocator;
import com.xmiles.vipgift.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户信息管理类
 */
public class AccountManager {
    /**
     * Holds the application context rather than the caller's context, so the singleton never keeps
     * an Activity alive.
     */
    private Context appContext;
    private AccountRequester accountRequester;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AccountManager instance;

    private AccountManager(Context context) {
        appContext = context.getApplicationContext();
        accountRequester = new AccountRequester(appContext);
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Last user info received; read and written under the CoinBean.class monitor.
     */
    private volatile UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        synchronized (CoinBean.class) {
            return userInfo;
        }
    }

    /**
     * Null results are skipped, so a reply that parses to null keeps the previously cached value.
     */
    private void setUserInfo(UserInfoBean userInfo) {
        if (userInfo != null) {
            synchronized (CoinBean.class) {
                this.userInfo = userInfo;
            }
        }
    }


    /**
     * 请求用户信息
     */
    public void refreshUserInfo() {
        // The start event (1) is posted before the request, so listeners always see it ahead of
        // success (2) or failure (3).
        EventBus.getDefault().post(new AccountEvent(1));
        accountRequester.requestUserInfo(jsonObject -> handleUserInfoResponse(jsonObject)
                , AccountManager::handleUserInfoError);
    }

    private void handleUserInfoResponse(JSONObject jsonObject) {
        UserInfoBean userInfo = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);
        setUserInfo(userInfo);
        // Event 2 carries the parsed bean even when it is null and the cache was left unchanged.
        EventBus.getDefault().post(new AccountEvent(2, userInfo));
    }

    private static void handleUserInfoError(VolleyError error) {
        EventBus.getDefault().post(new AccountEvent(3));
    }

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    public void fetchUserInfo(RequestCallback<UserInfoBean> callback) {
        // Updates the cache like refreshUserInfo but posts no events; the outcome goes only to the
        // callback.
        accountRequester.requestUserInfo(jsonObject -> handleCallbackResponse(callback, jsonObject),
                e -> handleCallbackError(callback, e));
    }

    private void handleCallbackResponse(RequestCallback callback, JSONObject jsonObject) {
        UserInfoBean userInfo = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);
        setUserInfo(userInfo);
        RequestCallbackHelper.notifySuccess(callback, userInfo);
    }

    private static void handleCallbackError(RequestCallback callback, VolleyError e) {
        RequestCallbackHelper.notifyFail(callback, e.getMessage());
    }

    /**
     * 请求用户信息，不回传到event bus
     */
    public void requestUserInfo(RequestCallback<UserInfoBean> callback) {
        // Sends its own GET with an empty JSON body instead of going through AccountRequester; the
        // result is passed to the callback without touching the cache or the event bus.
        JSONObject jsonObject = new JSONObject();
        NetRequest.builder(appContext)
                .method(Request.Method.GET)
                .json(jsonObject)
                .url(NetUrls.buildUrl(NetUrls.getHost(), StringDecoder.decode(""),
                        StringDecoder.decode("")))
                .success(response -> parseUserInfoResponse(callback, response))
                .fail(e -> handleUserInfoFailure(callback, e))
                .build()
                .request();
    }

    private static void parseUserInfoResponse(RequestCallback callback, JSONObject jsonObject) {
        UserInfoBean result = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);
        RequestCallbackHelper.notifySuccess(callback, result);
    }

    private static void handleUserInfoFailure(RequestCallback callback, VolleyError e) {
        RequestCallbackHelper.notifyFail(callback, e.getMessage());
    }

    /**
     * 提交任务并更新用户信息
     *
     * @param callback  更新回调
     */
    public void requestCoinTask(int coinType, int coin, String flag, UserInfoCallback callback) {
        // Posts 11 first, then 12 with the new info or 13 with the error message once the server
        // replies.
        EventBus.getDefault().post(new AccountEvent(11));
        accountRequester.requestCoinTask(coinType, coin, flag, jsonObject -> {
            handleCoinTaskResponse(callback, jsonObject);
        }, e -> {
            handleCoinTaskError(callback, e);
        });
    }

    private void handleCoinTaskResponse(UserInfoCallback callback, JSONObject response) {
        UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);
        setUserInfo(userInfo);
        // The event is posted before the callback runs, and the callback is posted to the main
        // thread, so event listeners are notified first.
        EventBus.getDefault().post(new AccountEvent(12, userInfo));
        // The callback is optional; with null, only the cache and the event bus are updated.
        if (callback != null) {
            ThreadHelper.postToMain(() -> notifyCallbackSuccess(callback, userInfo));
        }
    }

    private static void notifyCallbackSuccess(UserInfoCallback callback, UserInfoBean userInfo) {
        callback.onSuccess(userInfo);
    }

    private static void handleCoinTaskError(UserInfoCallback callback, VolleyError e) {
        EventBus.getDefault().post(new AccountEvent(13, e.getMessage()));
        if (callback != null) {
            ThreadHelper.postToMain(() -> notifyCallbackFailure(callback, e));
        }
    }

    private static void notifyCallbackFailure(UserInfoCallback callback, VolleyError e) {
        callback.onFail(e.getMessage());
    }

    /**
     * 上传金币
     */
    public void submitCoinAction(int operation, int coin, String flag) {
        // Posts 21, then 22 or 23; there is no callback, so callers learn the result only from the
        // event bus or the cache.
        EventBus.getDefault().post(new AccountEvent(21));
        accountRequester.requestCoinUpdate(operation, coin, flag, jsonObject -> {
            handleCoinUpdateResponse(jsonObject);
        }, AccountManager::handleCoinUpdateError);
    }

    private void handleCoinUpdateResponse(JSONObject jsonObject) {
        UserInfoBean userInfo = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);
        setUserInfo(userInfo);
        EventBus.getDefault().post(new AccountEvent(22, userInfo));
    }

    private static void handleCoinUpdateError(VolleyError error) {
        EventBus.getDefault().post(new AccountEvent(23));
    }

    /**
     * 请求奖励，有奖励金币时弹窗提示
     *
     * @param adPath 广告路径
     */
    public void requestAdReward(SceneAdPath adPath) {
        EventBus.getDefault().post(new AccountEvent(11));
        // Passing coin 0 makes AccountRequester leave the coin field out of the request body. This
        // reuses the 11/12/13 codes of requestCoinTask, so event listeners cannot tell the two
        // requests apart.
        accountRequester.requestCoinTask(10036, 0, StringDecoder.decode(""),
                jsonObject -> handleAdRewardResponse(adPath, jsonObject),
                AccountManager::handleAdRewardError);
    }

    private void handleAdRewardResponse(SceneAdPath adPath, JSONObject jsonObject) {
        UserInfoBean userInfo = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);
        setUserInfo(userInfo);
        EventBus.getDefault().post(new AccountEvent(12, userInfo));
        // The dialog appears only for a positive award. It is opened with the application context,
        // not an Activity.
        if (userInfo != null
                && userInfo.getAwardCoin() > 0) {
            //有奖励金币时出提示框
            ServiceLocator.getService(ISupportService.class).openJddDialog(
                    appContext,
                    userInfo.getAwardCoin(),
                    userInfo.getAwarDtime(),
                    adPath);
        }
    }

    private static void handleAdRewardError(VolleyError e) {
        // Unlike handleCoinTaskError, this failure event carries no message.
        EventBus.getDefault().post(new AccountEvent(13));
    }

}
