/*
 * Fetches the area code list. Unlike the other repositories, it calls RetrofitManager's create for
 * ApiService on every request instead of using NetService.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.AreaCodeListResp
import com.obvelio.business.network.ApiService
import com.obvelio.lib_core.network.RetrofitManager

class AreaCodeListRepository {

    suspend fun areacodelist():BaseResp<List<AreaCodeListResp>> =
        RetrofitManager.getInstance().create(ApiService::class.java).areacodelist()
}
