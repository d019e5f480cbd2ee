/*
 * Payment details that default to zero amount, null order number and zero end time.
 */
package com.obvelio.business.domain.resp

data class PaymentInfoResp(
    var amount: Double = 0.0,
    var orderno: String? = null,
    var endtime: Long = 0
)
