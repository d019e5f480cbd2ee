/*
 * Supplies a refreshable list of area codes, loading them from a repository that is created on
 * first use.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.AreaCodeListResp
import com.obvelio.business.mvvm.repository.AreaCodeListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class AreaCodeListListViewModel : RefreshListViewModel() {

    val areaCodeListRepository: AreaCodeListRepository by lazy { AreaCodeListRepository() }

    /**
     * Ignores page and returns the whole response data, which may be null.
     */
    override suspend fun loadByPage(page: Int): List<AreaCodeListResp>? {
        return areaCodeListRepository.areacodelist().data
    }
}
