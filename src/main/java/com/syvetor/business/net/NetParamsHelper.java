/*
 * Builds the JSON device header that requests send and pages read, and reads the server
 * environment chosen in preferences. getHeader and getCommonParams both use the full header with
 * the device details. The environment checks all read one stored number, where 1 means test and 2
 * means pre; any other value, including the default 0, is neither.
 */
package com.syvetor.business.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.AppUtils;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;

/**
 * The device header ("phead") that requests and pages get, and the server environment.
 */
public class NetParamsHelper {

    private static final String KEY_SERVER_ENV = "server_env";
    private static final int ENV_TEST = 1;
    private static final int ENV_PRE = 2;

    /**
     * @param withDevice whether the device's make and system are added to the app's identity
     */
    public static JSONObject getPheadJson(Context context, boolean withDevice) {
        JSONObject phead = new JSONObject();
        try {
            // The Android ID from secure settings, read anew on every call.
            phead.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            phead.put("versionName", AppUtils.getAppVersionName());
            phead.put("versionCode", AppUtils.getAppVersionCode());
            phead.put("channel", AppContextHolder.getInstance().getConfig().getChannel());
            phead.put("activityChannel", AppContextHolder.getInstance().getChannelRecorder().getActivityChannel());
            phead.put("platform", "android");
            if (withDevice) {
                phead.put("brand", Build.BRAND);
                phead.put("model", Build.MODEL);
                phead.put("sdkInt", Build.VERSION.SDK_INT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phead;
    }

    /**
     * @return the request header: the phead under its name
     */
    public static JSONObject getHeader(Context context) {
        JSONObject header = new JSONObject();
        try {
            // Always includes the device details, the same object getCommonParams returns on its
            // own.
            header.put("phead", getPheadJson(context, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }

    public static JSONObject getCommonParams(Context context) {
        return getPheadJson(context, true);
    }

    /**
     * @param debug whether a debug environment may be chosen
     */
    public static String getHost(boolean debug) {
        return AppContextHolder.getInstance().getConfig().getHost();
    }

    private static int serverEnv() {
        // Stored as a long and narrowed to an int. A missing value reads as 0.
        return (int) PreferenceStore.getInstance(AppContext.getContext()).getLong(KEY_SERVER_ENV, 0L);
    }

    public static boolean isTestEnv() {
        return serverEnv() == ENV_TEST;
    }

    public static boolean isPreEnv() {
        return serverEnv() == ENV_PRE;
    }

    /**
     * The default host is replaced only in the test environment, and the alternate host only in
     * pre.
     */
    public static boolean shouldReplaceDefaultHost() {
        return isTestEnv();
    }

    public static boolean shouldReplaceAlternateHost() {
        return isPreEnv();
    }
}
