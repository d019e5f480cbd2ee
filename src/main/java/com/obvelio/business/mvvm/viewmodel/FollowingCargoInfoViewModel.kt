/*
 * Supplies pages of followed cargo info to the refresh list base class, reusing one request object
 * whose page field is overwritten before each fetch.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.FollowingCargoInfoReq
import com.obvelio.business.mvvm.repository.TransferGoodsRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class FollowingCargoInfoViewModel : RefreshListViewModel() {

    private val transferGoodsRepository by lazy {
        TransferGoodsRepository()
    }

    val req = FollowingCargoInfoReq()

    /**
     * Returns the list inside the fetched result, or null when fetchData yields null.
     */
    override suspend fun loadByPage(page: Int): List<*>? {
        req.page = page
        return transferGoodsRepository.getFollowingCargoInfo(req).fetchData()?.list
    }
}
