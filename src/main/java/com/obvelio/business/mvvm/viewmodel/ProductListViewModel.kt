/*
 * Feeds paged product data to the refresh-list base class. loadByPage builds a ProductListReq from
 * the current keyword, sets the page and returns the list from the repository response, or null
 * when fetchData gives null.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.req.ProductListReq
import com.obvelio.business.domain.resp.ProductListResp
import com.obvelio.business.mvvm.repository.ProductListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class ProductListViewModel : RefreshListViewModel() {
    val productListRepository by lazy {
        ProductListRepository()
    }

    /**
     * Each page request reads this value again, so changing it affects only later loads.
     */
    var keyword = ""

    override suspend fun loadByPage(page: Int): List<*>? {
        val req = ProductListReq(
            keyword
        )
        req.page = page
        return productListRepository.getproductlist(
            req
        ).fetchData()?.list
    }
}
