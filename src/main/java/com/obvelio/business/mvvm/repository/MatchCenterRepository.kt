package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.resp.MatchCenterListReq
import com.obvelio.business.domain.resp.MatchCenterListResp
import com.obvelio.business.network.NetService

class MatchCenterRepository {
    /**
     * Delegates to NetService.apiService.getMatchList, although the names differ, and returns the
     * BaseListResp wrapper without checks or mapping.
     */
    suspend fun getMatchCenterList(req: MatchCenterListReq): BaseListResp<MatchCenterListResp> =
        NetService.apiService.getMatchList(req)


}
