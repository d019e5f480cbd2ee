package com.obvelio.business.mvvm.activity.login

import android.app.Activity
import com.obvelio.lib_core.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Asks WeChat for an auth code. WeChat answers in wxapi.WXEntryActivity, which reads MMKV
 * "WX_BIND_TYPE" (1 login, 2 bind) set by the caller.
 */
class WeChatLoginHelper {

    fun sendLoginReq(activity: Activity) {
        val api = WXAPIFactory.createWXAPI(activity, APP_ID, true)
        if (!api.isWXAppInstalled) {
            ToastUtils.normal("您还未安装微信客户端")
            return
        }
        api.registerApp(APP_ID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        api.sendReq(req)
    }

    companion object {
        /** The WeChat app id, the same placeholder as in the wxapi activities. */
        const val APP_ID = "YOUR_WX_APP_ID"
    }
}
