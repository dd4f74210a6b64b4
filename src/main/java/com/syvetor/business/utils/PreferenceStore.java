/*
 * Wraps one preferences file: SharedPrefsHelper does the writes, and this class does the typed
 * reads through the file's whole map. getInstance builds a new wrapper on every call.
 */
package com.syvetor.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.SharedPrefsHelper;

/**
 * The app's key-value store. Each write is committed at once, so {@link #apply()}, {@link #commit()} and
 * {@link #save()} only mark the end of a batch of writes. A read of a key that holds a value of another type
 * gives the default.
 */
public class PreferenceStore extends SharedPrefsHelper {

    private static final String NAME = "vipgift_preference";

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        super(context, NAME);
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the store over the app's preferences file (Android keeps one file object per process)
     */
    public static PreferenceStore getInstance(Context context) {
        // The application context means no wrapper holds an activity.
        return new PreferenceStore(context.getApplicationContext());
    }

    public static PreferenceStore getInstance() {
        return getInstance(AppContext.getContext());
    }

    public static PreferenceStore from(Context context) {
        return getInstance(context);
    }

    /**
     * @return the value under the key, or the default when the key holds none of that type
     */
    private <T> T value(String key, Class<T> type, T defValue) {
        // The whole map is read so the type can be checked before the cast. E.g. a value written
        // with putInt is an Integer, so getLong on that key gives the default.
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public String getString(String key, String defValue) {
        return value(key, String.class, defValue);
    }

    public long getLong(String key, long defValue) {
        return value(key, Long.class, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return value(key, Boolean.class, defValue);
    }

    public String get(String key, String defValue) {
        return value(key, String.class, defValue);
    }

    public void remove(String key) {
        removeKey(key);
    }

    public void apply() {
    }

    public boolean commit() {
        return true;
    }

    public void save() {
    }
}
