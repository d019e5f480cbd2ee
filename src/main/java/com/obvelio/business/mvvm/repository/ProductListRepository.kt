/*
 * Loads the wanted-goods list and runs two searches that share SearchAskGoodListReq and
 * AskGoodListResp. search serves the wanted-goods page and search2 the supply page. All three
 * methods delegate directly to NetService.apiService.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.ProductListReq
import com.obvelio.business.domain.req.SearchAskGoodListReq
import com.obvelio.business.domain.resp.AskGoodListResp
import com.obvelio.business.domain.resp.ProductListResp
import com.obvelio.business.network.NetService

class ProductListRepository {
    // 求货列表
    suspend fun getproductlist(req: ProductListReq): BaseResp<ProductListResp> =
        NetService.apiService.getproductlist(req)

    // 搜索求购货页面列表
    suspend fun search(req: SearchAskGoodListReq): BaseResp<AskGoodListResp> =
        NetService.apiService.search(req)

    // 搜索供应货页面列表
    suspend fun search2(req: SearchAskGoodListReq): BaseResp<AskGoodListResp> =
        NetService.apiService.search2(req)
}
