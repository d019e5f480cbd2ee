/*
 * Feeds the user's address list into the shared refresh-list base by returning the repository's
 * fetched addresses on each load.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.AddressListResp
import com.obvelio.business.mvvm.repository.AddressListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class AddressListViewModel : RefreshListViewModel(){
    val addressListRepository: AddressListRepository by lazy {
        AddressListRepository()
    }

    /**
     * The page is ignored, so every page request returns the same full list.
     */
    override suspend fun loadByPage(page: Int): List<AddressListResp>? {
        return addressListRepository.getuseraddresslist().fetchData()
    }
}
