// Stand-in for JVerification: the answer of a one-tap login.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    /** code 6000 is success (msg is the login token), 6002 the user's cancel; anything else failed. */
    void onResult(int code, String msg, String operator);
}
