/*
 * Holds a global debug flag, which is false until a caller sets it.
 */
package com.obvelio.lib_core.config;

public class AppConfig {
    public static boolean isDebug;

}
