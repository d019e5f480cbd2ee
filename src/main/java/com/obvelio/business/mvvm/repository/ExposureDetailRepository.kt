/*
 * Fetches one exposure entry's details for an ExposureDetailReq through NetService.apiService and
 * returns the BaseResp with no caching or error handling.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.ExposureDetailReq
import com.obvelio.business.domain.resp.ExposureDetailResp
import com.obvelio.business.network.NetService

class ExposureDetailRepository {

    suspend fun getExposureDetail(req: ExposureDetailReq): BaseResp<ExposureDetailResp> {
        return NetService.apiService.getExposureDetail(req)
    }
}
