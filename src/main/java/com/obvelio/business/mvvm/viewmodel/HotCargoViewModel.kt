/*
 * Feeds the refresh list base class pages of hot cargo, writing the requested page number into one
 * shared HotCargoReq before each repository call.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.HotCargoReq
import com.obvelio.business.mvvm.repository.TransferGoodsRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class HotCargoViewModel : RefreshListViewModel() {

    private val transferGoodsRepository by lazy {
        TransferGoodsRepository()
    }

    val req = HotCargoReq()


    /**
     * A null result from fetchData becomes a null page.
     */
    override suspend fun loadByPage(page: Int): List<*>? {
        req.page = page
        return transferGoodsRepository.getHotCargoList(req).fetchData()?.list
    }
}
