/*
 * Pages through the in-stock list for the refresh list base class, building a fresh InstockListReq
 * for each page instead of keeping one shared request.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.req.InstockListReq
import com.obvelio.business.mvvm.repository.InstockListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class InstockListViewModel : RefreshListViewModel() {

    val instockListRepository by lazy {
        InstockListRepository()
    }

    override suspend fun loadByPage(page: Int): List<*>? {
        // Every page uses the same fixed constructor arguments, so only the page number changes
        // between calls.
        val req = InstockListReq("", 0)
        req.page = page
        return instockListRepository.findpage(req).fetchData()?.list
    }
}
