/*
 * Answers whether another package is installed and starts intents without letting a missing or
 * forbidden target crash the caller.
 */
package com.syvetor.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.syvetor.business.utils.AppContext;

/**
 * Other apps on the device: whether one is installed, and opening one without failing when none handles it.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        // A null context answers false without reaching AppContext.
        return context != null && AppContext.isAppInstalled(context, packageName);
    }

    /**
     * @return whether an app took the intent
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
