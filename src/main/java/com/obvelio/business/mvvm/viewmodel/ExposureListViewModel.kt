/*
 * Fetches one page of the exposure list for a paging base view model: each call to loadByPage
 * stamps the page onto a shared request and returns the page's items.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.ExposureListItemResp
import com.obvelio.business.domain.resp.ExposureListReq
import com.obvelio.business.mvvm.repository.ExposureListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class ExposureListViewModel : RefreshListViewModel() {
    private val exposureListRepository by lazy { ExposureListRepository() }
    /**
     * One request object is reused for every page, so only its page field changes between calls.
     */
    private val exposureListReq by lazy { ExposureListReq() }
    override suspend fun loadByPage(page: Int): List<ExposureListItemResp>? {
        exposureListReq.page = page
        val resp =
                exposureListRepository.getExposureList(exposureListReq)
        // Returns null when fetchData yields nothing, since the list is read only through a safe
        // call.
        return resp.fetchData()?.list
    }
}
