/*
 * Wraps one named SharedPreferences file opened in MODE_PRIVATE with typed get and put helpers;
 * subclasses supply the file name and add key-specific accessors. Reads take a caller default, and
 * every put finishes with apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.talribex.swingers.provider.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public abstract class BasePrefs {

    private Context context;
    private String prefsName;
    private int mode;

    public BasePrefs(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
        this.mode = Context.MODE_PRIVATE;
    }

    /**
     * Looked up on every call instead of being cached; Android returns the same instance for a
     * given name, so repeated lookups see the same in-memory data.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, mode);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Each put helper takes a fresh editor and applies a single key, so two puts are two separate
     * writes.
     */
    public SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

    public int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public long getLong2(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public String getString2(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public Set<String> getStringSet2(String key, Set<String> defValue) {
        return getPrefs().getStringSet(key, defValue);
    }

    public void putBoolean2(String key, boolean value) {
        edit2().putBoolean(key, value).apply();
    }

    public void putFloat2(String key, float value) {
        edit2().putFloat(key, value).apply();
    }

    public void putInt2(String key, int value) {
        edit2().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        edit2().putLong(key, value).apply();
    }

    public void putString2(String key, String value) {
        edit2().putString(key, value).apply();
    }

    public void putStringSet2(String key, Set<String> values) {
        edit2().putStringSet(key, values).apply();
    }

}
