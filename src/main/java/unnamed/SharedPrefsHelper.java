/*
 * Wraps one private SharedPreferences file named at construction. Every put commits synchronously,
 * and every getter returns a fixed default when the key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPrefsHelper {
    private SharedPreferences prefs;

    public SharedPrefsHelper(final Context context, final String name) {
        // MODE_PRIVATE limits the file to this app or apps sharing its user id.
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk on the calling thread and blocks until done; its result is ignored
     * here, unlike in removeKey.
     */
    public void putString(final String key, final String value) {
        final Editor edit = this.prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public String getString(final String key) {
        // An absent key returns an empty string rather than null, so use contains to tell it from
        // a stored empty value.
        return this.prefs.getString(key, "");
    }

    public void putBoolean(final String key, final boolean value) {
        final Editor edit = this.prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public boolean removeKey(final String key) {
        final Editor edit = this.prefs.edit();
        edit.remove(key);
        // Returns commit's result, true once the removal has been written.
        return edit.commit();
    }

    /**
     * Absent keys give false here; getInt, getFloat and getLong likewise default to 0, and a key
     * stored with another type makes SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(final String key) {
        return this.prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(final String key, final boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public boolean contains(final String key) {
        return this.prefs.contains(key);
    }

    public void putInt(final String key, final int value) {
        final Editor edit = this.prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public int getInt(final String key) {
        return this.prefs.getInt(key, 0);
    }

    public void putFloat(final String key, final float value) {
        final Editor editor = this.prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloat(final String key) {
        return this.prefs.getFloat(key, (float)0);
    }

    public void putLong(final String key, final long value) {
        final Editor edit = this.prefs.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public long getLong(final String key) {
        return this.prefs.getLong(key, 0L);
    }
}
