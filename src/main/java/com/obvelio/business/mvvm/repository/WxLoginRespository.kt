/*
 * Sends a WxLoginReq to the openlogin endpoint and returns the LoginResp BaseResp as received,
 * leaving code checks to callers.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.LoginResp
import com.obvelio.business.domain.req.WxLoginReq
import com.obvelio.business.network.NetService

class WxLoginRespository {
    suspend fun openlogin(req: WxLoginReq): BaseResp<LoginResp> {
        return NetService.apiService.openlogin(req)
    }
}
