/*
 * Supports the stock-out screens. It loads one stock-out record's details from an Int and the
 * items available to stock out for an ApplyOutputReq, both through NetService.apiService.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.ApplyOutputReq
import com.obvelio.business.domain.resp.ApplyOutputResp
import com.obvelio.business.domain.resp.OutputDetailsResp
import com.obvelio.business.network.NetService

class OutputRepository {
    //出库详情信息
    suspend fun outstockdetails(req: Int): BaseResp<OutputDetailsResp> =
        NetService.apiService.outstockdetails(req)

    //可出库列表
    suspend fun getstockdetailslist(req: ApplyOutputReq): BaseResp<ApplyOutputResp> =
        NetService.apiService.getstockdetailslist(req)
}
