/*
 * Sets or clears the light status bar through the inherited StatusBarUtils methods under the names
 * the web pages call.
 */
package com.syvetor.base.utils;

import android.app.Activity;

import unnamed.StatusBarUtils;

/**
 * The names the web pages use for {@link StatusBarUtils}: the status bar with dark icons (light) or light ones.
 */
public class ProgressUtils extends StatusBarUtils {

    public static void updateStatusBar(Activity activity, boolean light) {
        // True sets the light style, false clears it.
        if (light) {
            setLightStatusBar(activity);
        } else {
            clearLightStatusBar(activity);
        }
    }

    /**
     * Alias of updateStatusBar.
     */
    public static void show(Activity activity, boolean light) {
        updateStatusBar(activity, light);
    }
}
