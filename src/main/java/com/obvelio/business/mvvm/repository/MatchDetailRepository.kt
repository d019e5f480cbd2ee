/*
 * Loads a match's detail list and its pay price, and asks for a rematch. Each method takes the
 * same Int id and passes it unchanged to NetService.apiService. Only the rematch returns an
 * untyped BaseResp<Any>.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.MatchDetailFatherResp
import com.obvelio.business.domain.resp.MatchDetailPriceResp
import com.obvelio.business.network.NetService

class MatchDetailRepository {
    //查看匹配详情 匹配货款列表
    suspend fun matchDetail(id: Int): BaseResp<MatchDetailFatherResp> =
        NetService.apiService.matchDetail(id)

    //查看匹配详情 支付价格
    suspend fun matchDetailPrice(id: Int): BaseResp<MatchDetailPriceResp> =
        NetService.apiService.matchDetailPrice(id)

    //重新匹配
    suspend fun matchAgain(id: Int): BaseResp<Any> =
        NetService.apiService.matchAgain(id)
}
