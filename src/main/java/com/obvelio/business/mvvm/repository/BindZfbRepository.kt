/*
 * Forwards four calls to NetService.apiService: checking the current binding, binding an account,
 * updating the account number, and querying a wallet amount. Responses come back unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.BindZfbReq
import com.obvelio.business.domain.req.WalletMoneyReq
import com.obvelio.business.domain.resp.CheckBindResp
import com.obvelio.business.domain.resp.WalletMoneyResp
import com.obvelio.business.network.NetService

class BindZfbRepository {

    suspend fun checkbind():BaseResp<CheckBindResp> =
        NetService.apiService.checkbind()

    /**
     * This method and updateaccountnumber take the same BindZfbReq type, so the caller decides
     * which endpoint is hit by choosing the method.
     */
    suspend fun bindaccount(req:BindZfbReq):BaseResp<Any> =
        NetService.apiService.bindaccount(req)

    suspend fun updateaccountnumber(req:BindZfbReq):BaseResp<Any> =
        NetService.apiService.updateaccountnumber(req)

    suspend fun inventoryWallet(req:WalletMoneyReq):BaseResp<WalletMoneyResp> =
        NetService.apiService.inventoryWallet(req)
}
