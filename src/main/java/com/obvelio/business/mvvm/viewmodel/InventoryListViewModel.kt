/*
 * Builds an inventory request from the current keyword and category filters and returns that
 * page's item list to the refresh-list base.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.req.InventoryListReq
import com.obvelio.business.mvvm.repository.InventoryListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

/**
 * 库存列表
 */
class InventoryListViewModel : RefreshListViewModel() {

    var prokey = "";
    var categoryid = 1;
    val inventoryListRepository by lazy { InventoryListRepository() }

    override suspend fun loadByPage(page: Int): List<Any>? {
        // Filters are read on every page load, so changing them affects the next page fetched.
        val req = InventoryListReq(prokey, categoryid)
        req.page = page
        return inventoryListRepository.inventorylist(req).fetchData()?.list
    }

}
