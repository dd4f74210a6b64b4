/*
 * Remembers the first activity passed in and answers true only for that same instance; a recreated
 * main activity is a new object and gets false.
 */
package com.syvetor.business.utils;

import android.app.Activity;

/**
 * Tells a cold start (the first main screen of this process) from a later one.
 */
public class AppStateChecker {

    private static Activity sFirstActivity;

    public static synchronized boolean isColdStart(Activity activity) {
        if (sFirstActivity == null) {
            sFirstActivity = activity;
        }
        return sFirstActivity == activity;
    }
}
