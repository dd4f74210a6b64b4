/*
 * Holds one shared StatisticsRecorder, created when the class loads, for callers recording ad
 * statistics.
 */
package com.syvetor.business.statistics;

import com.syvetor.business.statistics.record.StatisticsRecorder;

/**
 * Ad statistics: numbered steps go to the {@link #recorder}.
 */
public class AdStatistics {

    public static final StatisticsRecorder recorder = new StatisticsRecorder();
}
