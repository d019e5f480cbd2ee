/*
 * Forwards the in-stock list, stock-plan page and batch delete requests to NetService.apiService
 * and returns each BaseResp as is. No caching, mapping or error handling happens here, so any
 * exception reaches the calling coroutine.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.DeleteInstockListReq
import com.obvelio.business.domain.req.InstockListReq
import com.obvelio.business.domain.resp.InstockListResp
import com.obvelio.business.domain.resp.PlanStockListResp
import com.obvelio.business.network.NetService
import com.obvelio.lib_core.base.activity.refresh.BasePageReq

/**
 * Has no fields, so a view model can create its own instance without sharing state.
 */
class InstockListRepository {
    //入库列表
    suspend fun getinstocklist(req: InstockListReq): BaseResp<InstockListResp> =
        NetService.apiService.getinstocklist(req)

    //备货列表
    suspend fun findpage(req: BasePageReq): BaseResp<PlanStockListResp> =
        NetService.apiService.findpage(req)

    // 批量删除
    suspend fun batchdelete(req: DeleteInstockListReq): BaseResp<Any> =
        NetService.apiService.batchdelete(req)
}
