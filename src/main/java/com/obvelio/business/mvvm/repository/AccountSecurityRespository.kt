/*
 * Forwards two calls to NetService.apiService: listing bound third-party accounts, and changing
 * one through an UnBindThirdReq. Errors are not caught here and reach the calling coroutine.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.UnBindThirdReq
import com.obvelio.business.domain.resp.BindListResp
import com.obvelio.business.network.NetService

class AccountSecurityRespository {

    suspend fun getbindthirdlist():BaseResp<List<BindListResp>> = NetService.apiService.getbindthirdlist()

    suspend fun changeopenthirdaccount(req:UnBindThirdReq):BaseResp<Any> = NetService.apiService.changeopenthirdaccount(req)
}
