/*
 * Loads stock details for a String key through NetService.apiService and returns the BaseResp
 * exactly as received.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.AllocationgResp
import com.obvelio.business.network.NetService

class AllocatingListRepository {

    suspend fun getstockdetails(req:String):BaseResp<AllocationgResp> =
        NetService.apiService.getstockdetails(req)

}
