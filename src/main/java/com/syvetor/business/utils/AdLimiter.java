/*
 * Rate-limits requests with one timestamp in the preference store, which every caller shares.
 */
package com.syvetor.business.utils;

/**
 * Keeps splash ads from being requested again within a short time.
 */
public class AdLimiter {

    private static final String KEY_LAST_REQUEST = "ad_limiter_last_request";
    private static final long MIN_INTERVAL = 30 * 1000L;

    /**
     * @param record whether this request counts as the latest one when it is let through
     * @return true when an ad was requested less than the minimum interval ago
     */
    public static boolean isLimited(boolean record) {
        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext());
        long now = System.currentTimeMillis();
        long last = store.getLong(KEY_LAST_REQUEST, 0L);
        // A never-recorded 0 passes, and so does a clock moved back. E.g. last 100000 and now
        // 120000: 20000 is under 30000, so limited. A limited call records nothing, so the window
        // runs from the last request let through.
        if (last > 0 && now - last >= 0 && now - last < MIN_INTERVAL) {
            return true;
        }
        if (record) {
            store.putLong(KEY_LAST_REQUEST, now);
        }
        return false;
    }
}
