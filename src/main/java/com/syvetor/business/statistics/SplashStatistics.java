/*
 * Sends splash_ad events through StatisticsRecorder, with the state property set to requested,
 * showed or timeout by the matching public method.
 */
package com.syvetor.business.statistics;

import com.syvetor.business.statistics.record.StatisticsRecorder;

/**
 * Statistics of the splash ad.
 */
public class SplashStatistics {

    private static void track(String state) {
        StatisticsRecorder.track("splash_ad", "state", state);
    }

    public static void trackAdRequested() {
        track("requested");
    }

    public static void trackAdShowed() {
        track("showed");
    }

    public static void trackTimeout() {
        track("timeout");
    }
}
