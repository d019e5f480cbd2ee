/*
 * checkAccount forwards to the service's checkAliPayAccount call and returns its BaseResp
 * unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.CheckAliPayAccountResp
import com.obvelio.business.network.NetService

class ChatRepository {

    suspend fun checkAccount(): BaseResp<CheckAliPayAccountResp> {
        return NetService.apiService.checkAliPayAccount()
    }
}
