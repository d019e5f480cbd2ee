/*
 * Posts a ConsignReq to the addinstock endpoint and returns the untyped BaseResp<Any> as received.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.ConsignReq
import com.obvelio.business.network.NetService

class ConsignRespository {


    suspend fun addinstock(req:ConsignReq):BaseResp<Any> = NetService.apiService.addinstock(req)
}
