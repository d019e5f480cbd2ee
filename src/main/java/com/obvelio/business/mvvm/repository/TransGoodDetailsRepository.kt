/*
 * Serves the goods detail screens. It loads goods detail by sku and type, match detail and matched
 * users, goods sizes for an inquiry, and poster data. It also submits a confirmed inquiry and
 * fetches a match count. Each method is a single pass-through to NetService.apiService.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.ConfirmAskReq
import com.obvelio.business.domain.req.MatchUserReq
import com.obvelio.business.domain.req.SharePosterReq
import com.obvelio.business.domain.resp.ConfirmAskResp
import com.obvelio.business.domain.resp.GoodDetail
import com.obvelio.business.domain.resp.MatchListResult
import com.obvelio.business.domain.resp.MatchUserResp
import com.obvelio.business.domain.resp.SharePosterResp
import com.obvelio.business.domain.resp.TransGoodDetails
import com.obvelio.business.network.NetService

class TransGoodDetailsRepository {
    // 货品详情
    suspend fun goodsdetail(sku: String, type: Int): BaseResp<TransGoodDetails> =
        NetService.apiService.goodsdetail(sku, type)

    // 匹配详情
    suspend fun matchdetail(req: Int): BaseResp<MatchListResult> =
        NetService.apiService.matchdetail(req)

    // 匹配人数列表
    suspend fun matchusers(req: MatchUserReq): BaseResp<MatchUserResp> =
        NetService.apiService.matchusers(req)

    // 去询价
    suspend fun goodsize(req: String): BaseResp<GoodDetail> =
        NetService.apiService.gooddetail(req)

    // 确认提交询价请求
    suspend fun confirmadd(req: ConfirmAskReq): BaseResp<ConfirmAskResp> =
        NetService.apiService.confirmadd(req)

    //海报
    suspend fun shareposter(req: SharePosterReq): BaseResp<SharePosterResp> =
        NetService.apiService.shareposter(req)

    /**
     * Takes type before goodno but passes goodno first to apiService.matchcount, so callers must
     * keep this order. It returns BaseResp<SharePosterResp>, the same type as shareposter.
     */
    suspend fun matchcount(type: Int, goodno: String): BaseResp<SharePosterResp> =
        NetService.apiService.matchcount(goodno, type)
}
