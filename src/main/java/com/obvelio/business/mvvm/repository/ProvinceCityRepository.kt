/*
 * Loads system address entries for a ProvinceCityReq from NetService.apiService.getsysaddress. The
 * result is returned unmodified, as a mutable ArrayList of ProvinceCityRespItem taken from the API
 * declaration.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.ProvinceCityReq
import com.obvelio.business.domain.resp.ProvinceCityRespItem
import com.obvelio.business.network.NetService

class ProvinceCityRepository {
    suspend fun getsysaddress(req: ProvinceCityReq): BaseResp<ArrayList<ProvinceCityRespItem>> =
        NetService.apiService.getsysaddress(req)
}
