/*
 * Backs a product dialog. It looks up the sizes available for an article number passed as a plain
 * String, and adds selected items in one batch ProductListDialogReq, both through
 * NetService.apiService.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.ProductListDialogReq
import com.obvelio.business.domain.resp.ProductListDialogResp
import com.obvelio.business.network.NetService

class ProductListDialogRepository {
    // 依据货号查询现有鞋码
    suspend fun getproductsizelist(req: String): BaseResp<List<ProductListDialogResp>> =
        NetService.apiService.getproductsizelist(req)

    // 批量添加
    suspend fun batchadd(req: ProductListDialogReq): BaseResp<Any> =
        NetService.apiService.batchadd(req)
}
