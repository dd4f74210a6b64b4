/*
 * Gives SDK code the app's context and Application, both taken from AppContext.
 */
package com.xmiles.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.Context;

import com.syvetor.business.utils.AppContext;

/**
 * The ad SDK's entry to the app.
 */
public class AdSdkCore {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Application getApplication() {
        // The cast assumes AppContext holds the application context; any other Context would throw
        // ClassCastException.
        return (Application) AppContext.getContext();
    }
}
