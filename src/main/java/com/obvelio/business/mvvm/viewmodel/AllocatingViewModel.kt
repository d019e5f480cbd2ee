/*
 * Loads the size list from the stock details of the product given by prokey, for display through
 * the refresh-list base.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.mvvm.repository.AllocatingListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class AllocatingViewModel : RefreshListViewModel(){
    /**
     * This is read on every load, so set it before the first refresh.
     */
    var prokey: String = ""
    val allocatingListRepository: AllocatingListRepository by lazy {
        AllocatingListRepository()
    }

    /**
     * Ignores the page. Returns null when fetchData() gives null.
     */
    override suspend fun loadByPage(page: Int): Any? {
        return allocatingListRepository.getstockdetails(prokey).fetchData()?.sizelist

    }
}
