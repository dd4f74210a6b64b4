/*
 * Wraps the SDK logger: log and debug go to logd, info goes to logi, and the one-argument log
 * passes a null tag.
 */
package com.syvetor.business.utils;

/**
 * The app's short names for the logger.
 */
public class LogUtils extends com.xmiles.sceneadsdk.base.utils.log.LogUtils {

    public static void log(String msg) {
        logd(null, msg);
    }

    public static void log(String tag, String msg) {
        logd(tag, msg);
    }

    public static void info(String tag, String msg) {
        logi(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logd(tag, msg);
    }
}
