/*
 * Pages a hot-user list for the refresh-list base class. It reuses one HotUserReq, sets its page
 * on each call and returns the list from the repository response.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.HotUserResp
import com.obvelio.business.domain.HotUserReq
import com.obvelio.business.mvvm.repository.TransferGoodsRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class RecommendUserViewModel : RefreshListViewModel() {
    private val transferGoodsRepository by lazy {
        TransferGoodsRepository()
    }


    /**
     * Shared across calls, so only page changes per load and other fields persist between
     * requests.
     */
    val req = HotUserReq()
    override suspend fun loadByPage(page: Int): List<HotUserResp>? {
        req.page = page
        return transferGoodsRepository.getHotUserList(req).fetchData()?.list
    }
}
