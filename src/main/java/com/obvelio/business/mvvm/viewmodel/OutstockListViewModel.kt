/*
 * Supplies paged outbound stock records to a refreshable list and builds a new request for every
 * page.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.req.InstockListReq
import com.obvelio.business.mvvm.repository.OutstockListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class OutstockListViewModel : RefreshListViewModel() {

    val outstockListRepository by lazy {
        OutstockListRepository()
    }

    override suspend fun loadByPage(page: Int): Any? {
        // A new request on each call means only the page number changes between loads.
        var req = InstockListReq("",1)
        req.page = page
        return outstockListRepository.getinstocklist(req).fetchData()?.list
    }
}
