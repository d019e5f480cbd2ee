package com.obvelio.business.app

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface
import com.obvelio.business.mvvm.activity.chat.im.GenerateTestUserSig
import com.obvelio.business.mvvm.activity.login.WeChatLoginHelper
import com.obvelio.lib_core.LibCore
import com.obvelio.lib_core.config.AppConfig
import com.obvelio.lib_core.storage.MMKVUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tim.uikit.TUIKit

/**
 * Sets up the outside SDKs (push, one-key login, IM, WeChat). They start only once the user has
 * agreed to the privacy guide ("AGGRE", stored by SplashActivity), so App's call at every launch
 * does nothing until then and SplashActivity calls again right after consent.
 */
object ThirdSDKUtil {

    private var aliasSequence = 0

    @JvmStatic
    fun initThirdSDK() {
        if (!MMKVUtils.getInstance().getBoolean("AGGRE", false)) return
        val context = LibCore.mContext
        JPushInterface.setDebugMode(AppConfig.isDebug)
        JPushInterface.init(context)
        JVerificationInterface.setDebugMode(AppConfig.isDebug)
        JVerificationInterface.init(context)
        TUIKit.init(context, GenerateTestUserSig.SDKAPPID)
        WXAPIFactory.createWXAPI(context, WeChatLoginHelper.APP_ID, true).registerApp(WeChatLoginHelper.APP_ID)
    }

    /**
     * The push alias is the user id, so the backend can push to one user.
     */
    @JvmStatic
    fun setJPushAliasAndTags(alias: String) {
        JPushInterface.setAlias(LibCore.mContext, ++aliasSequence, alias)
    }
}
