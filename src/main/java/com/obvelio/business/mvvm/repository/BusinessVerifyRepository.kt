/*
 * Sends a BusinessVerifyReq to NetService.apiService and returns the BusinessVerifyResp, wrapped
 * in BaseResp, with no caching or error handling here.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.BusinessVerifyReq
import com.obvelio.business.domain.resp.BusinessVerifyResp
import com.obvelio.business.network.NetService

class BusinessVerifyRepository {

    suspend fun businessverify(req:BusinessVerifyReq):BaseResp<BusinessVerifyResp> =
        NetService.apiService.businessverify(req)
}
