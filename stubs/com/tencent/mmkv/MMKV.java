/*
 * Stand-in for MMKV's runtime (its JNI library does not load on the JVM): a store per id, kept in the app's
 * SharedPreferences.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class MMKV {

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static MMKV mmkvWithID(String id) {
        // Unlike MMKV, this stub needs no MMKV.initialize call and keeps each id in a
        // SharedPreferences file instead of MMKV's own memory-mapped files.
        return new MMKV(Utils.getApp().getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long decodeLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean encode(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }
}
