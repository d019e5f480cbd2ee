package com.obvelio.business.mvvm.activity.order.pay

import java.io.Serializable

/**
 * Result handed back by the cashier: payResult 0 success, 1 failure, 2 cancel; payType 1 Alipay,
 * 2 WeChat.
 */
class PaymentResult : Serializable {
    var payResult: Int = 0
    var payType: Int = 0
    var orderNo: String? = null
}
