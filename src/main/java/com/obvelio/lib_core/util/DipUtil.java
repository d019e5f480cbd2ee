package com.obvelio.lib_core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.obvelio.lib_core.LibCore;

/**
 * dp to px and screen sizes, from the app context's display metrics.
 */
public class DipUtil {

    private static DisplayMetrics metrics() {
        return LibCore.mContext.getResources().getDisplayMetrics();
    }

    public static float getFloatDip(float dp) {
        return dp * metrics().density;
    }

    public static int getIntDip(float dp) {
        return (int) (getFloatDip(dp) + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getStatusHeight() {
        int id = LibCore.mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? LibCore.mContext.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The window's visible height less the status bar (the whole screen when the context is no activity).
     */
    public static float getContentAreaHeight(Context context) {
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (rect.height() > 0) return rect.height() - (rect.top > 0 ? 0 : getStatusHeight());
        }
        return getScreenHeight() - getStatusHeight();
    }
}
