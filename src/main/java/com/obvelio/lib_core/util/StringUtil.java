/*
 * Reads string resources through the context LibCore holds. The format variant fills the
 * resource's placeholders from args, as Context.getString does.
 */
package com.obvelio.lib_core.util;

import androidx.annotation.StringRes;

import com.obvelio.lib_core.LibCore;

public class StringUtil {

    public static String getResourceStr(@StringRes int strRes) {
        return LibCore.mContext.getString(strRes);
    }

    public static String getResourceStrFormat(@StringRes int strRes, Object... args) {
        return LibCore.mContext.getString(strRes, args);
    }
}
