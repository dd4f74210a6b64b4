/*
 * Inverts utilcode's activity-alive check, so callers can stop before touching the views of a
 * closed screen.
 */
package com.syvetor.business.utils;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Checks whether a context can still host the app's views.
 */
public class ContextChecker {

    /**
     * @return true when the context's activity is finishing or gone
     */
    public static boolean isBlocked(Context context) {
        return !ActivityUtils.isActivityAlive(context);
    }
}
