/*
 * Lets subclasses rename keys before they reach BasePrefs. Only the boolean get and put are routed
 * through scopeKey; every other type uses its key unchanged.
 */
package com.talribex.swingers.provider.prefs;

import android.content.Context;

public abstract class UserScopedPrefs extends BasePrefs {

    public UserScopedPrefs(Context context, String prefsName) {
        super(context, prefsName);
    }

    public abstract String scopeKey(String key);

    @Override
    public boolean getBoolean2(String key, boolean defValue) {
        return super.getBoolean2(scopeKey(key), defValue);
    }

    @Override
    public void putBoolean2(String key, boolean value) {
        super.putBoolean2(scopeKey(key), value);
    }

}
