/*
 * Fetches the ARPU configuration from the backend through the shared Api client, parses the body
 * with fastjson and hands the result, or a failure message, to the caller's callback. One lazily
 * created instance serves every caller.
 */
package com.xmiles.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.xmiles.sceneadsdk.adcore.ad.data.ArpuConfig;
import com.xmiles.sceneadsdk.base.net.RequestCallback;

import unnamed.AppContextHolder;

/**
 * Fetches the ad configuration from the backend.
 */
public class AdConfigController {

    private static AdConfigController sInstance;

    private AdConfigController() {
    }

    /**
     * The context argument is not used; the first call creates the instance, and synchronized
     * keeps two threads from each creating one.
     */
    public static synchronized AdConfigController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdConfigController();
        }
        return sInstance;
    }

    public void requestArpuConfig(RequestCallback<ArpuConfig> callback) {
        AppContextHolder.getInstance().getApi().get("/api/ad/arpu", new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                ArpuConfig config;
                // A body fastjson cannot parse is reported through onFail with the exception's
                // message instead of escaping the Api callback.
                try {
                    config = JSON.parseObject(body, ArpuConfig.class);
                } catch (RuntimeException e) {
                    callback.onFail(e.getMessage());
                    return;
                }
                callback.onSuccess(config);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
