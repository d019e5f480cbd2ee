/*
 * Submits a CreateOrderReq to NetService.apiService and returns the created-order result in
 * BaseResp. Any network exception propagates to the suspending caller.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.CreateOrderReq
import com.obvelio.business.domain.resp.CreateOrderResultResp
import com.obvelio.business.network.NetService

class CargoTradeInfoRepository {

    suspend fun createOrder(createOrderReq: CreateOrderReq): BaseResp<CreateOrderResultResp> =
        NetService.apiService.createOrder(createOrderReq)
}
