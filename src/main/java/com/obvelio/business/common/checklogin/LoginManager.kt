package com.obvelio.business.common.checklogin

import com.jeremyliao.liveeventbus.LiveEventBus
import com.obvelio.business.mvvm.activity.chat.im.IMManager
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.util.ToastUtils

/**
 * Ends the session and sends the user back to the main screen and the login screen.
 */
object LoginManager {

    /**
     * Clears token, user and IM session, lets MainActivity rebuild its tabs ("MAIN_PAGE" "logout"),
     * closes the screens above it and opens the login screen.
     */
    fun reLogin() {
        UserInfoUtils.logout()
        IMManager.logout()
        LiveEventBus.get<String>("MAIN_PAGE").post("logout")
        ActivityStackManager.getInstance().finishToActivity(MainActivity::class.java, true)
        UserInfoUtils.checkLoginAndForward(null)
    }

    /**
     * The IM account logged in on another device.
     */
    fun forceOffline() {
        ToastUtils.normal("您的账号已在其他设备登录，请重新登录")
        reLogin()
    }

    /**
     * The IM user sig expired; the token-expiry toast is shown by the caller's response handling.
     */
    fun tokenTimeOut() {
        reLogin()
    }
}
