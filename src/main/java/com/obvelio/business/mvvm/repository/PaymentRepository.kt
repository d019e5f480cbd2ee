/*
 * Loads payment info for an order number string and submits a PaymentReq through prePayment, whose
 * BaseResp carries a String. Both calls go directly to NetService.apiService.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.PaymentInfoResp
import com.obvelio.business.domain.resp.PaymentReq
import com.obvelio.business.network.NetService

class PaymentRepository {
    suspend fun getPaymentInfo(orderNo: String): BaseResp<PaymentInfoResp> =
        NetService.apiService.getPaymentInfo(orderNo)

    suspend fun prePayment(req: PaymentReq): BaseResp<String> =
        NetService.apiService.prePayment(req)
}
