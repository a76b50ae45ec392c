/*
 * Reads and writes single string values in named SharedPreferences files through one shared
 * instance; each call opens the file by its name and mode, so the caller picks the file and the
 * key.
 */
package com.obnetia.framework.util;

import android.content.Context;

/**
 * String values in a named SharedPreferences file.
 */
public class SharePreferencesHelper {
    private static final SharePreferencesHelper INSTANCE = new SharePreferencesHelper();

    public static SharePreferencesHelper getInstance() {
        return INSTANCE;
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, mode).getString(key, defaultValue);
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new value.
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }
}
