/*
 * Fetches in-stock details for an Int id from NetService.apiService and returns the BaseResp as
 * received.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.InputDetailsResp
import com.obvelio.business.network.NetService

class InputRepository {

    suspend fun getinstockdetailed(req:Int):BaseResp<InputDetailsResp> =
        NetService.apiService.getinstockdetailed(req)

}
