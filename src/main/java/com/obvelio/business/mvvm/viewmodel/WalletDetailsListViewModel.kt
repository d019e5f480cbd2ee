/*
 * Supplies one page of balance-change records at a time to RefreshListViewModel, which decides
 * which page number to request.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.mvvm.repository.WalletDetailsListRepository
import com.obvelio.lib_core.base.activity.refresh.BasePageReq
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class WalletDetailsListViewModel : RefreshListViewModel() {
    val walletDetailsListRepository by lazy { WalletDetailsListRepository() }

    override suspend fun loadByPage(page: Int): List<Any>? {
        val req = BasePageReq()
        req.page = page
        // Returns null if either fetchData() or its list is null.
        return walletDetailsListRepository.getuserbalancemodify(req).fetchData()?.list
    }
}
