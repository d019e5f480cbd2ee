/*
 * Resolves a color resource id to its color int through the context LibCore holds.
 */
package com.obvelio.lib_core.util;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.obvelio.lib_core.LibCore;

public class ColorUtils {

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(LibCore.mContext, colorRes);
    }
}
