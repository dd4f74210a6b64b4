/*
 * Sends one app_start event with returning set to true through StatisticsRecorder each time track
 * is called.
 */
package com.syvetor.business.statistics;

import com.syvetor.business.statistics.record.StatisticsRecorder;

/**
 * Records a launch of a returning user.
 */
public class StartupTracker {

    public static void track() {
        StatisticsRecorder.track("app_start", "returning", true);
    }
}
