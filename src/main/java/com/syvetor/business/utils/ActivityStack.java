/*
 * A process-wide list of registered activities held by weak references, oldest first. register
 * adds an activity once, compared by identity. The readers walk from newest to oldest, skip
 * entries that are cleared, finishing or destroyed, and return either the first live activity or
 * the one beneath it. Every list access is synchronized on the single instance, so registrations
 * and lookups from different threads do not interleave.
 */
package com.syvetor.business.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's screens that registered themselves, newest last.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Entries are never removed here. Cleared references stay in the list, and the readers skip
     * them.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        for (WeakReference<Activity> registered : activities) {
            // Compared by identity, so an activity registered twice keeps its first position.
            if (registered.get() == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * @return the newest registered screen that is still alive, or null
     */
    public synchronized Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * @return the screen under the newest one: the page the user came from, or null
     */
    private synchronized Activity getLastActivity() {
        // Stays true until the first live activity has been passed. For example, with A, B and C
        // registered and C finishing, B is skipped as the top and A is returned.
        boolean top = true;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (!top) {
                    return activity;
                }
                top = false;
            }
        }
        return null;
    }

    /**
     * @return the class of the page the user came from, or null
     */
    public String getLastPagePath() {
        Activity activity = getLastActivity();
        return activity == null ? null : activity.getClass().getName();
    }

    /**
     * @return the title of the page the user came from, or null
     */
    public String getLastPageTitle() {
        Activity activity = getLastActivity();
        return activity == null || activity.getTitle() == null ? null : activity.getTitle().toString();
    }
}
