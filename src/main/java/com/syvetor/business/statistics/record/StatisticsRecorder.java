/*
 * Turns one key and value into a JSON property object and hands it, with the event name, to the
 * analytics SDK's shared instance. record is track with the launch_step event.
 */
package com.syvetor.business.statistics.record;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the app's statistics events through the analytics SDK.
 */
public class StatisticsRecorder {

    /**
     * Records a numbered step of the launch.
     */
    public static void record(int step) {
        track("launch_step", "step", step);
    }

    public static void track(String event, String key, Object value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
