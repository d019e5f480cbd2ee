/*
 * Fetches the stock-out list. The method is named getinstocklist but calls getoutstocklist, and it
 * takes the same InstockListReq used for in-stock lists.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.InstockListReq
import com.obvelio.business.domain.resp.OutstockListResp
import com.obvelio.business.network.NetService

class OutstockListRepository {
    //出库列表
    suspend fun getinstocklist(req: InstockListReq): BaseResp<OutstockListResp> =
        NetService.apiService.getoutstocklist(req)
}
