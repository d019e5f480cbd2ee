/*
 * Payment request carrying an order number and a payid; each setter fixes payid and returns this
 * for chaining.
 */
package com.obvelio.business.domain.resp

/**
 * payid:
 * 1, 支付宝支付;
 * 2,微信支付;
 **/
data class PaymentReq(
    var orderno: String? = null,
    var payid: Int = 0
) {

    fun setAliPay(): PaymentReq {
        payid = 1;
        return this
    }

    fun setWxPay(): PaymentReq {
        payid = 2;
        return this
    }

}
