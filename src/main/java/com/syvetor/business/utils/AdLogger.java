/*
 * Writes every message under the one tag AdLogger through LogUtils.
 */
package com.syvetor.business.utils;

/**
 * The log of the pages' ads and loads.
 */
public class AdLogger {

    private static final String TAG = "AdLogger";

    public static void log(String msg) {
        LogUtils.log(TAG, msg);
    }
}
