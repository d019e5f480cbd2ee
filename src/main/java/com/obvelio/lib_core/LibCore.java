/*
 * Stores the Context given to init in a static field; mContext stays null until init runs.
 */
package com.obvelio.lib_core;

import android.content.Context;

public class LibCore {

    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

}
