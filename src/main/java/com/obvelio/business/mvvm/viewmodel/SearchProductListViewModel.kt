package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.req.SearchAskGoodListReq
import com.obvelio.business.mvvm.repository.ProductListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class SearchProductListViewModel : RefreshListViewModel() {
    var name = ""
    var type = 1
    val productListRepository : ProductListRepository by lazy { ProductListRepository() }

    override suspend fun loadByPage(page: Int): Any? {
        val req = SearchAskGoodListReq(name, type)
        req.page = page
        // Sends the same request as SearchProductListHandViewModel, but through search instead of
        // search2.
        // A null response yields null here, not an empty list.
        return productListRepository.search(req).fetchData()?.list
    }
}
