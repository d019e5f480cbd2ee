/*
 * Pages through no source: every loadByPage call returns the same mData list, which callers fill
 * directly.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.PlanStock
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class ConfirmConsignViewModel:RefreshListViewModel() {

    val mData = ArrayList<PlanStock>()

    override suspend fun loadByPage(page: Int): Any? {
        return mData
    }
}
