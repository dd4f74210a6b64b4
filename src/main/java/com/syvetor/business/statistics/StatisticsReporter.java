/*
 * A single-instance enum that forwards launch step numbers to StatisticsRecorder.record, which
 * sends them as launch_step events.
 */
package com.syvetor.business.statistics;

import com.syvetor.business.statistics.record.StatisticsRecorder;

/**
 * Reports numbered launch steps.
 */
public enum StatisticsReporter {
    INSTANCE;

    public void report(int step) {
        StatisticsRecorder.record(step);
    }
}
