/*
 * Runs an Alipay payment from a request string and reports the outcome as a local broadcast.
 * goToPay launches on the main thread, hands the blocking SDK call to aliPayResult on the IO
 * dispatcher, and then maps the returned status to one of three broadcast actions.
 */
package com.obvelio.business.mvvm.activity.order.pay

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.obvelio.business.domain.other.AliPayResult
import com.obvelio.lib_core.LibCore
import com.obvelio.lib_core.util.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AliPayHelper{
    fun goToPay(activity: Activity,request:String){
        GlobalScope.launch(Dispatchers.Main) {
            val alipay = PayTask(activity)
            val payResult: AliPayResult = aliPayResult(alipay,request)
            val resultInfo: String = payResult.result
            val resultStatus: String = payResult.resultStatus

            L.e("payResult------$payResult")

            val intent = Intent()
            // Every outcome broadcast carries pay_type 1.
            intent.putExtra("pay_type",1)
            // Status "9000" maps to success, "6001" maps to cancel, and any other status,
            // including an empty one, maps to failure.
            if (TextUtils.equals(resultStatus, "9000")) {
                intent.action = "action_pay_success"
            } else {
                if (TextUtils.equals(resultStatus, "6001")) {
                    intent.action = "action_pay_cancel"
                } else {
                    intent.action = "action_pay_failed"
                }
            }
            // Sent through the LibCore context rather than through the paying activity.
            LocalBroadcastManager.getInstance(LibCore.mContext).sendBroadcast(intent)
        }
    }

    suspend fun aliPayResult(alipay:PayTask,request: String):AliPayResult{
        return withContext(Dispatchers.IO){
            // payV2 is a blocking call, so it runs on IO while the launching coroutine suspends on
            // Main.
            val result = alipay.payV2(request, true)
            AliPayResult(result)
        }
    }
}
