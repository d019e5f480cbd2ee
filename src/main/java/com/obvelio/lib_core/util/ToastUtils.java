/*
 * All public methods go through one private show. It drops empty text, and off the main thread it
 * reposts itself through a main-looper Handler before it creates the toast.
 */
package com.obvelio.lib_core.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.obvelio.lib_core.LibCore;
import com.obvelio.lib_core.config.AppConfig;

/**
 * Short Android toasts, shown on the main thread; empty or null text shows nothing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        // Comparing loopers shows the toast at once for a main-thread caller. Any other thread,
        // with or without a looper, takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(LibCore.mContext, text, Toast.LENGTH_SHORT).show();
        } else {
            // The posted call re-enters show on the main thread, where the looper check passes,
            // and the captured text is shown there.
            MAIN.post(() -> show(text));
        }
    }

    public static void normal(String text) {
        show(text);
    }

    public static void normal(@StringRes int strRes) {
        show(LibCore.mContext.getString(strRes));
    }

    /**
     * success and error show the same short toast as normal and differ only by name.
     */
    public static void success(String text) {
        show(text);
    }

    public static void error(String text) {
        show(text);
    }

    /**
     * Debug placeholder: shows only in debug builds.
     */
    public static void test() {
        if (AppConfig.isDebug) show("test");
    }
}
