/*
 * Reads values that identify the device.
 */
package com.xmiles.sceneadsdk.base.utils.device;

import android.content.Context;
import android.provider.Settings;

/**
 * What identifies the device.
 */
public class Machine {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID comes back as an empty string, never null.
        return id == null ? "" : id;
    }

    public static int getNumberOfCPUCores() {
        // Counts the processors available to the runtime right now, which can be fewer than the
        // physical cores.
        return Runtime.getRuntime().availableProcessors();
    }
}
