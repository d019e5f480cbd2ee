/*
 * Wraps the single inventory list call on NetService.apiService, passing the request through and
 * returning its BaseResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.InventoryListReq
import com.obvelio.business.domain.resp.InventoryList
import com.obvelio.business.network.NetService

class InventoryListRepository {
    // 库存列表
    suspend fun inventorylist(req: InventoryListReq): BaseResp<InventoryList> =
        NetService.apiService.inventorylist(req)
}
