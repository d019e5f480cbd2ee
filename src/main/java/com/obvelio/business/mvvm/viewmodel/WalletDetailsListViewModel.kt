package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.mvvm.repository.WalletDetailsListRepository
import com.obvelio.lib_core.base.activity.refresh.BasePageReq
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel
import com.obvelio.business.domain.resp.WalletDetails

class WalletDetailsListViewModel : RefreshListViewModel<WalletDetails>() {
    val walletDetailsListRepository by lazy { WalletDetailsListRepository() }

    override suspend fun loadByPage(page: Int): List<WalletDetails>? {
        val req = BasePageReq()
        req.page = page
        // Null when fetchData() yields nothing; the page number goes to the request unchanged.
        return walletDetailsListRepository.getuserbalancemodify(req).fetchData()?.list
    }
}
