/*
 * Fetches one page of balance changes by passing the caller's BasePageReq to getuserbalancemodify
 * and returning its BaseResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.WalletDetailsResp
import com.obvelio.business.network.NetService
import com.obvelio.lib_core.base.activity.refresh.BasePageReq

class WalletDetailsListRepository {
    suspend fun getuserbalancemodify(req: BasePageReq): BaseResp<WalletDetailsResp> {
        return NetService.apiService.getuserbalancemodify(req)
    }
}
