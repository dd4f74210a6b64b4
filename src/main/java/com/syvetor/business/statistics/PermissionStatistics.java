/*
 * Static helpers that each send one analytics event with a single property through
 * StatisticsRecorder.track. They cover page actions, the privacy agreement, entering the main
 * page, permission requests and results, and finishing the permission page.
 */
package com.syvetor.business.statistics;

import com.syvetor.business.statistics.record.StatisticsRecorder;

/**
 * Statistics of the privacy agreement, the permission screen and the user's page actions.
 */
public class PermissionStatistics {

    private static final String PERMISSION = "permission";

    public static void track(String action) {
        StatisticsRecorder.track("page_action", "action", action);
    }

    /**
     * Sends the same page_action event as track, so both names record the action identically.
     */
    public static void uploadAction(String action) {
        track(action);
    }

    public static void onPrivacyAgree() {
        StatisticsRecorder.track("privacy", "agree", true);
    }

    public static void trackEnterMainPage() {
        StatisticsRecorder.track("page_enter", "page", "main");
    }

    /**
     * Both request events share one event name and differ only in the permission property, storage
     * or phone_state.
     */
    public static void reportStorageRequest() {
        StatisticsRecorder.track("permission_request", PERMISSION, "storage");
    }

    public static void reportPhoneStateRequest() {
        StatisticsRecorder.track("permission_request", PERMISSION, "phone_state");
    }

    public static void reportStorageResult(boolean granted) {
        StatisticsRecorder.track("permission_storage_result", "granted", granted);
    }

    public static void reportPhoneStateResult(boolean granted) {
        StatisticsRecorder.track("permission_phone_state_result", "granted", granted);
    }

    public static void reportPageFinish() {
        StatisticsRecorder.track("permission_page", "finish", true);
    }
}
