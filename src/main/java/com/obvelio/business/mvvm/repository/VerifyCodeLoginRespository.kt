/*
 * Forwards each request unchanged to its matching suspend call on NetService.apiService and
 * returns that BaseResp as received, with no code check, retry or exception handling, so callers
 * must run these in a coroutine and inspect the result.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.BindWxLoginReq
import com.obvelio.business.domain.LoginReq
import com.obvelio.business.domain.LoginResp
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.domain.req.ChangeMobileReq
import com.obvelio.business.domain.resp.ChangeMobileResp
import com.obvelio.business.network.NetService

class VerifyCodeLoginRespository {
    suspend fun sendcode(req: SendCodeReq): BaseResp<Any> {
        return NetService.apiService.sendcode(req)
    }

    suspend fun mobilelogin(req: LoginReq): BaseResp<LoginResp> {
        return NetService.apiService.mobilelogin(req)
    }

    suspend fun changemobile(req: ChangeMobileReq): BaseResp<ChangeMobileResp> {
        return NetService.apiService.changemobile(req)
    }

    /**
     * Unlike its siblings, the method name differs from the endpoint it calls: this one calls
     * bindopenloginmobile.
     */
    suspend fun wxBindPhone(req: BindWxLoginReq): BaseResp<LoginResp> {
        return NetService.apiService.bindopenloginmobile(req)
    }


}
