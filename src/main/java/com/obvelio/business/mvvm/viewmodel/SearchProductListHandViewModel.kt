/*
 * Supplies each page of a paged search list to the refresh-list base class. Every load builds a
 * fresh request from the current name and type, stamps the page number, and returns the list from
 * search2.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.req.SearchAskGoodListReq
import com.obvelio.business.mvvm.repository.ProductListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class SearchProductListHandViewModel : RefreshListViewModel() {
    /**
     * name and type are read on every page load, so set them before starting a refresh.
     */
    var name = ""
    var type = 1
    val productListRepository : ProductListRepository by lazy { ProductListRepository() }

    override suspend fun loadByPage(page: Int): Any? {
        val req = SearchAskGoodListReq(name, type)
        req.page = page
        return productListRepository.search2(req).fetchData()?.list
    }
}
