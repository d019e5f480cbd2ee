// Stand-in for TUIKit: events of the IM connection; the backend replacement raises none, so each is a no-op unless overridden.
package com.tencent.qcloud.tim.uikit.base;

public abstract class IMEventListener {
    /** The account logged in elsewhere. */
    public void onForceOffline() {
    }

    /** The login's user sig expired. */
    public void onUserSigExpired() {
    }
}
