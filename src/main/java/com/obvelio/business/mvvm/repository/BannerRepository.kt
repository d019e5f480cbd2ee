/*
 * Fetches banners for a BannerReq through NetService.apiService and returns the list, wrapped in
 * BaseResp, exactly as received.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.BannerReq
import com.obvelio.business.domain.resp.BannerResp
import com.obvelio.business.network.NetService

class BannerRepository {

    suspend fun getBanner(req: BannerReq): BaseResp<List<BannerResp>> {
        return NetService.apiService.getBanner(req)
    }


}
