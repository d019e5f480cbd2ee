package com.obvelio.lib_core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvelio.lib_core.LibCore;

/**
 * Key-value storage of the app. MMKV's native library can't load here, so the values live in
 * one SharedPreferences file.
 */
public class MMKVUtils {

    private static volatile MMKVUtils sInstance;
    private final SharedPreferences mPrefs;

    private MMKVUtils(Context context) {
        mPrefs = context.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE);
    }

    public static MMKVUtils getInstance() {
        if (sInstance == null) {
            synchronized (MMKVUtils.class) {
                if (sInstance == null) sInstance = new MMKVUtils(LibCore.mContext);
            }
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        String value = mPrefs.getString(key, "");
        return value == null ? "" : value;
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is absent.
     */
    public int getInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    /**
     * Removes one key.
     */
    public void clear(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
