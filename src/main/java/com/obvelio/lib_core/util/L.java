/*
 * Debug-only logging. Each method forwards to Logcat at one level, and String.valueOf turns a null
 * message into the text "null" before it reaches Log.
 */
package com.obvelio.lib_core.util;

import android.util.Log;

import com.obvelio.lib_core.config.AppConfig;

/**
 * Logcat under one tag, only while AppConfig.isDebug.
 */
public class L {

    private static final String TAG = "obvelio";

    public static void d(String msg) {
        if (AppConfig.isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (AppConfig.isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (AppConfig.isDebug) Log.e(TAG, String.valueOf(msg));
    }
}
