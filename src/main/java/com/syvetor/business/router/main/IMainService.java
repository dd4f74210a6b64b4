/*
 * Declares the home module's service, obtained through ARouter as an IProvider. It covers
 * night-mode and VIP state, the guide, tab switching and refresh, cache clearing, page launching
 * and banner view creation, plus several network calls that report JSON results through Volley
 * listeners.
 */
package com.syvetor.business.router.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.volley.Response;
import com.syvetor.business.router.account.alipay.AlipayAuthBean;

import org.json.JSONObject;

import unnamed.ApiRequest;
import unnamed.MainCallback;
import unnamed.PageLaunchCallback;

/**
 * 应用首页模块服务
 */
public interface IMainService extends IProvider {
    boolean isNightMode();
    boolean isVip();
    /**
     * 注册回调
     */
    void addCallback(MainCallback callback);
    /**
     * 显示新手引导
     */
    void showGuide(Activity activity);

    /**
     * 拉取后台配置信息
     */
    void fetchConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /**
     * Like the other methods here that take Volley listeners, this is declared to throw a checked
     * Exception, so callers must catch or propagate it.
     */
    void postData(String event, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /**
     * 授权支付宝
     */
    void authAlipay(AlipayAuthBean bean, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;
    /**
     * Unlike sendRequestAsync it takes no listeners, so this contract hands no response back to
     * the caller.
     */
    void sendRequest(ApiRequest request);

    void sendRequestAsync(ApiRequest request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;
    /**
     * 切换首页到指定tab
     * @param index tab 下标
     */
    void switchTab(int index);
    void refresh();

    /**
     *  清除缓存
     */
    void clearCache();
    /**
     * 跳转到指定的页面
     */
    void launchPage(Context context, PageLaunchCallback callback);

    /**
     * 构建 bannerview
     */
    View createBannerView(Context context);
}
