/*
 * Submits an ExposureReq to the exposure endpoint; the response body is untyped, as BaseResp<Any>.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.ExposureReq
import com.obvelio.business.network.NetService

class ExposureRespository {

    suspend fun exposure(req: ExposureReq): BaseResp<Any> = NetService.apiService.exposure(req)
}
