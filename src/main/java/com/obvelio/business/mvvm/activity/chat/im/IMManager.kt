/*
 * Links the app's own login state to the Tencent IM SDK through one shared listener object. login
 * starts an IM session for the logged-in app user. On success it registers this object for IM
 * events, pushes the user's avatar and nickname with setUserProfile, and reports true through
 * loginStatusChange. getUserInfo publishes fetched profiles through userInfo, and
 * sendC2CCustomMessage sends an order bean as a JSON custom message. Forced-offline and
 * expired-signature events reach this object only after a successful login, and are passed to
 * LoginManager.
 */
package com.obvelio.business.mvvm.activity.chat.im

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.common.MainThread
import com.obvelio.business.common.checklogin.LoginManager
import com.obvelio.business.domain.other.MatchCreateOrderBean
import com.obvelio.business.util.JsonUtils
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.util.L
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack

object IMManager : IMEventListener() {
    /**
     * Set to true when IM login succeeds, and to false when login or logout fails; observers
     * follow the IM session through it.
     */
    val loginStatusChange by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds the first profile returned by getUserInfo.
     */
    val userInfo by lazy { MutableLiveData<V2TIMUserFullInfo>() }

    fun login() {
        // Does nothing unless the app user is logged in, so the user id read below comes from a
        // logged-in user.
        if (UserInfoUtils.checkLogin()) {
            val v2 = V2TIMManager.getInstance()
            // Only start a login while the IM SDK is logged out
            if (v2.loginStatus != V2TIMManager.V2TIM_STATUS_LOGOUT) return
            val userId: String = UserInfoUtils.getUser().id.toString()
            val sig = GenerateTestUserSig.genTestUserSig(userId)
            L.i("IM 登录中  userId： $userId   userSig:  $sig")
            TUIKit.login(userId, sig, object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    L.i("IM 登录成功")
                    // The event listener is added only here. setUserProfile is called now because
                    // it returns early until the SDK reports the logged-in status.
                    TUIKit.addIMEventListener(this@IMManager)
                    setUserProfile()
                    loginStatusChange.value = true
                }

                override fun onError(module: String?, code: Int, desc: String?) {
                    L.i("IM 登录失败 errorCode： $code   msg:  $desc")
                    MainThread.post { loginStatusChange.value = false }
                }
            })
        }
    }

    fun logout() {
        L.i("IM 退出登录中。。。。")
        TUIKit.logout(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                L.i("IM 退出登录成功")
            }

            override fun onError(module: String?, code: Int, desc: String?) {
                L.i("IM 退出登录失败 errorCode： $code   msg:  $desc")
                MainThread.post { loginStatusChange.value = false }
            }
        })
    }

    fun getUserInfo(userId: String?) {
        userId ?: return
        val list = listOf(userId)
        V2TIMManager.getInstance().getUsersInfo(list, object :
            V2TIMValueCallback<List<V2TIMUserFullInfo?>?> {
            override fun onSuccess(infoList: List<V2TIMUserFullInfo?>?) {
                // A null or empty result leaves userInfo unchanged. For the single requested id,
                // the first entry is the match, and that entry may itself be null.
                if (infoList.isNullOrEmpty()) return
                L.i("获取个人信息--->   $infoList")
                userInfo.value = infoList[0]
            }

            // Failures are ignored, so userInfo keeps its previous value.
            override fun onError(code: Int, desc: String?) {}

        })
    }

    /**
     * 修改个人头像和名称
     */
    fun setUserProfile() {
        val user = UserInfoUtils.getUser() ?: return
        val v2 = V2TIMManager.getInstance()
        if (v2.loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) return
        val info = HashMap<String, Any>()
        // Only non-empty fields go into the map. If both fields are empty, an empty map is still
        // sent.
        if (!user.headimgurl.isNullOrEmpty())
            info["Tag_Profile_IM_Image"] = user.headimgurl!!
        if (!user.nickname.isNullOrEmpty())
            info["Tag_Profile_IM_Nick"] = user.nickname!!
        TIMFriendshipManager.getInstance()
            .modifySelfProfile(info, object : TIMCallBack {
                override fun onSuccess() {
                    L.i("IM 设置用户信息成功")
                }

                override fun onError(code: Int, desc: String?) {
                    L.i("IM 设置用户信息失败 errorCode： $code   msg:  $desc")
                }

            })
    }
    //======================消息================================

    fun sendC2CCustomMessage(
        customData: MatchCreateOrderBean,
        userID: String?,
        callback: V2TIMValueCallback<V2TIMMessage>
    ) {
        // A null receiver returns without sending and without ever invoking callback.
        userID ?: return
        // The bean is serialized to JSON and sent as UTF-8 bytes, so receivers must decode it the
        // same way.
        V2TIMManager.getInstance().sendC2CCustomMessage(
            JsonUtils.toJson(customData).toByteArray(Charsets.UTF_8),
            userID,
            callback
        )
    }

    /**
     * Both session-ending events run the default IMEventListener handling first, then hand off to
     * LoginManager.
     */
    override fun onForceOffline() {
        super.onForceOffline()
        LoginManager.forceOffline()
    }

    override fun onUserSigExpired() {
        super.onUserSigExpired()
        LoginManager.tokenTimeOut()
    }
}
