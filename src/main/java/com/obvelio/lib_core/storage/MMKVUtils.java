package com.obvelio.lib_core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvelio.lib_core.LibCore;

/**
 * Key-value storage of the app. MMKV's native library can't load here, so the values live in
 * one SharedPreferences file.
 */
public class MMKVUtils {

    private static final MMKVUtils sInstance = new MMKVUtils();

    public static MMKVUtils getInstance() {
        return sInstance;
    }

    // The file of the application context that LibCore holds now.
    private SharedPreferences prefs() {
        return LibCore.mContext.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        String value = prefs().getString(key, "");
        return value == null ? "" : value;
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is absent.
     */
    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    /**
     * Removes one key.
     */
    public void clear(String key) {
        prefs().edit().remove(key).apply();
    }
}
