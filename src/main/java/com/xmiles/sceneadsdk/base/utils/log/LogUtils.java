/*
 * Every write method checks whether the app is a debuggable build and only then forwards to
 * android.util.Log, replacing a null tag with the default tag and a null message with the text
 * "null".
 */
package com.xmiles.sceneadsdk.base.utils.log;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;

/**
 * The logger: writes to the Android log while the app is a debug build.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "vipgift";

    public static boolean isLogEnable() {
        // Asked anew on every call; release builds write nothing.
        return AppUtils.isAppDebug();
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        if (isLogEnable()) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable()) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable()) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable()) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (isLogEnable()) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable e) {
        if (isLogEnable()) {
            // The message is the throwable's toString, and the stack trace is attached to the same
            // entry.
            Log.e(tag(tag), String.valueOf(e), e);
        }
    }
}
