/*
 * Loads exposure list items for an ExposureListReq through NetService.apiService. The results come
 * back as a BaseListResp exactly as the service returns them.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.resp.ExposureListItemResp
import com.obvelio.business.domain.resp.ExposureListReq
import com.obvelio.business.network.NetService

class ExposureListRepository {

    suspend fun getExposureList(req: ExposureListReq):BaseListResp<ExposureListItemResp> {
        return NetService.apiService.getExposureList(req)
    }
}
