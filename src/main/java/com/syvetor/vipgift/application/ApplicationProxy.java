/*
 * Starts Sensors Data analytics once, reporting to the configured host followed by "/sa". prepare
 * is synchronized and sets prepared before starting the SDK, so repeated or concurrent calls start
 * it once, even if the first start throws.
 */
package com.syvetor.vipgift.application;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import unnamed.AppContextHolder;

/**
 * Starts the parts of the app that may only run once the user accepted the privacy agreement.
 */
public class ApplicationProxy {

    private final Application application;
    private boolean prepared;

    public ApplicationProxy(Application application) {
        this.application = application;
    }

    public synchronized void prepare() {
        if (prepared) {
            return;
        }
        prepared = true;
        String serverUrl = AppContextHolder.getInstance().getConfig().getHost() + "/sa";
        SensorsDataAPI.startWithConfigOptions(application, new SAConfigOptions(serverUrl));
    }
}
