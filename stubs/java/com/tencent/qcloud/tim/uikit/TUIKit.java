// Stand-in for TUIKit: set-up, login and logout of the IM stand-in, and its event listeners.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TUIKit {
    /** Answered to a login before init. */
    public static final int ERR_NOT_INITIALIZED = 6013;
    private static final String MODULE = "TUIKit";

    private static Context appContext;
    private static int sdkAppID;
    private static final List<IMEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    private TUIKit() {
    }

    public static void init(Context context, int appID) {
        appContext = context.getApplicationContext();
        sdkAppID = appID;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getSdkAppID() {
        return sdkAppID;
    }

    public static void login(String userID, String userSig, IUIKitCallBack callBack) {
        if (appContext == null) {
            ImServer.onMain(() -> callBack.onError(MODULE, ERR_NOT_INITIALIZED, "TUIKit.init was not called"));
            return;
        }
        V2TIMManager.getInstance().login(userID, userSig, answer(callBack));
    }

    public static void logout(IUIKitCallBack callBack) {
        V2TIMManager.getInstance().logout(answer(callBack));
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static void removeIMEventListener(IMEventListener listener) {
        LISTENERS.remove(listener);
    }

    private static V2TIMCallback answer(IUIKitCallBack callBack) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }
        };
    }
}
