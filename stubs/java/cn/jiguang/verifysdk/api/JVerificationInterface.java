// Stand-in for JVerification (carrier one-tap login): answers as a phone without a usable SIM card or mobile data.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    /** The answer of loginAuth here: no carrier token can be had without a SIM card and mobile data. */
    public static final int CODE_NO_SIM_OR_DATA = 6001;
    public static final String MSG_NO_SIM_OR_DATA = "fetch loginToken failed: no usable SIM card or mobile data";

    private static boolean initialized;
    private static boolean debugMode;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    /** Whether one-tap login can work on this network: never here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    /** Shows no login page; the listener hears the failure on the main thread. */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onResult(CODE_NO_SIM_OR_DATA, MSG_NO_SIM_OR_DATA, null));
    }
}
