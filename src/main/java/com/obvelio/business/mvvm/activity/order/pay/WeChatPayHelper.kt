package com.obvelio.business.mvvm.activity.order.pay

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvelio.business.domain.resp.PrepayEntity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands the prepay parameters to WeChat; its answer comes back through WXPayEntryActivity. When
 * WeChat cannot take the request the cashier is told the payment failed.
 */
class WeChatPayHelper {

    fun sendPayReq(entity: PrepayEntity?, activity: Activity) {
        val api = WXAPIFactory.createWXAPI(activity, entity?.appid, false)
        val sent = entity != null && api.isWXAppInstalled && api.registerApp(entity.appid) &&
                api.sendReq(PayReq().apply {
                    appId = entity.appid
                    partnerId = entity.partnerid
                    prepayId = entity.prepayid
                    packageValue = entity.packageValue
                    nonceStr = entity.noncestr
                    timeStamp = entity.timestamp
                    sign = entity.sign
                })
        if (!sent) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                Intent("action_pay_failed").putExtra(PaymentActivity.PAY_TYPE, 2)
            )
        }
    }
}
