/*
 * Fetches orders for an OrderListReq through NetService.apiService.getOrderList and hands back the
 * BaseListResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.resp.OrderListReq
import com.obvelio.business.domain.resp.OrderListResp
import com.obvelio.business.network.NetService

class OrderListRepository {
    suspend fun getOrderList(req: OrderListReq): BaseListResp<OrderListResp> =
        NetService.apiService.getOrderList(req)
}
