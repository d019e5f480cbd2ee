/*
 * Keeps the signed-in user and the token. The user lives in a static cache backed by a JSON string
 * under the "userinfo" key in MMKV, and the token lives in TokenUtils.token backed by
 * "LOGIN_TOKEN". Login state depends on the token alone. checkLoginAndForward either runs its
 * callback at once or hands it to a headless login fragment attached to an activity from the
 * stack.
 */
package com.obvelio.business.util;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvelio.business.app.ThirdSDKUtil;
import com.obvelio.business.common.checklogin.ForwardLoginAndHandleResultFragment;
import com.obvelio.business.common.checklogin.OnLoginSuccessListener;
import com.obvelio.business.domain.resp.UserInfo;
import com.obvelio.business.mvvm.activity.chat.im.IMManager;
import com.obvelio.business.mvvm.activity.main.MainActivity;
import com.obvelio.lib_core.base.activity.ActivityStackManager;
import com.obvelio.lib_core.network.TokenUtils;
import com.obvelio.lib_core.storage.MMKVUtils;
import com.obvelio.lib_core.util.L;

public class UserInfoUtils {

    private static UserInfo mUserInfo;

    /**
     * Loads lazily from storage. When nothing can be read, an empty UserInfo is created and
     * cached, so the result is never null and later calls keep that object until updateUser or
     * logout replaces it.
     */
    public static synchronized UserInfo getUser() {
        if (mUserInfo == null) {
            mUserInfo = getUserInfoFromLocal();
        }
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }


    /**
     * A null user clears the cache and is still passed on to be saved. The push alias and IM login
     * run only for a non-null user, after it has been saved.
     */
    public static void updateUser(UserInfo user) {
        mUserInfo = user;
        if (mUserInfo != null) {
            ThirdSDKUtil.setJPushAliasAndTags(String.valueOf(user.getId()));
        }
        saveUserInfoToLocal(user);
        if (mUserInfo != null) {
            IMManager.INSTANCE.login();
        }

    }

    /**
     * 保存到本地
     */
    private static void saveUserInfoToLocal(UserInfo userInfo) {
        String userStr = JsonUtils.toJson(userInfo);
        MMKVUtils.getInstance().putString("userinfo", userStr);
    }

    /**
     * 从本地获取
     */
    private static UserInfo getUserInfoFromLocal() {
        String userStr = MMKVUtils.getInstance().getString("userinfo");
        return JsonUtils.toObject(userStr, UserInfo.class);
    }


    public static void updateToken(String token) {
        TokenUtils.token = token;
        MMKVUtils.getInstance().putString("LOGIN_TOKEN", token);
    }

    /**
     * Login is judged by a non-empty in-memory token only; the cached user is not consulted.
     */
    public static boolean checkLogin() {
        return !TextUtils.isEmpty(TokenUtils.token);
    }

    /**
     * Clears both the memory copies and the stored keys, so the next getUser goes back to storage.
     */
    public static void logout() {
        TokenUtils.token = null;
        mUserInfo = null;
        MMKVUtils.getInstance().clear("LOGIN_TOKEN");
        MMKVUtils.getInstance().clear("userinfo");
    }


    /**
     * 检验登录 未登录 弹出登录框
     *
     * @param onLoginSuccessListener
     */
    public static void checkLoginAndForward(OnLoginSuccessListener onLoginSuccessListener) {
        if (checkLogin()) {
            if (onLoginSuccessListener != null) {
                onLoginSuccessListener.invoke();
            }
        } else {
            // MainActivity is preferred as the host. If it is not on the stack, the current
            // activity is used, and with neither the listener is never called.
            FragmentActivity activity = ActivityStackManager.getInstance().findActivity(MainActivity.class);
            if (activity == null) {
                activity = ActivityStackManager.getInstance().getCurrentActivity();
            }
            if (activity != null) {
                L.i("activity:   " + activity.getClass().getSimpleName());
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                String tag = "ForwardLoginAndHandleResultFragment";
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                // A fragment already attached under the tag is reused, so repeated calls do not
                // stack up login fragments.
                if (fragment instanceof ForwardLoginAndHandleResultFragment && fragment.isAdded()) {
                    ((ForwardLoginAndHandleResultFragment) fragment).forwardLogin(onLoginSuccessListener);
                } else {
                    fragment = ForwardLoginAndHandleResultFragment.newInstance(onLoginSuccessListener);
                    if (!fragment.isAdded()) {
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // has saved its state, in which case the fragment is not kept on restore.
                        fragmentManager.beginTransaction().add(fragment, tag).show(fragment).commitAllowingStateLoss();
                    }
                }

            }

        }
    }


}
