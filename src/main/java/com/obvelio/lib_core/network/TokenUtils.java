/*
 * Holds a token string in one mutable static field that starts out empty.
 */
package com.obvelio.lib_core.network;

public class TokenUtils {

    public static String token = "";

}
