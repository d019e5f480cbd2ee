/*
 * Feeds the goods transfer screens with supply, wanted and platform-user lists, each returned as a
 * BaseListResp. It also returns the match count for an Int type as BaseResp<Int>. All four methods
 * call NetService.apiService directly and keep no local state.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.FollowingCargoInfoReq
import com.obvelio.business.domain.FollowingCargoInfoResp
import com.obvelio.business.domain.HotCargoReq
import com.obvelio.business.domain.HotCargoResp
import com.obvelio.business.domain.HotUserReq
import com.obvelio.business.domain.HotUserResp
import com.obvelio.business.network.NetService

/**
 * Holds no fields, so these requests need no set order here.
 */
class TransferGoodsRepository {
    // 供应列表
    suspend fun getHotCargoList(req: HotCargoReq): BaseListResp<HotCargoResp> =
        NetService.apiService.getHotCargoList(req)

    // 求购列表
    suspend fun getFollowingCargoInfo(req: FollowingCargoInfoReq): BaseListResp<FollowingCargoInfoResp> =
        NetService.apiService.getFollowingCargoInfo(req)

    // 平台用户求购供应列表
    suspend fun getHotUserList(req: HotUserReq): BaseListResp<HotUserResp> =
        NetService.apiService.getHotUserList(req)

    // 货品匹配人数
    suspend fun getMatchNum(type: Int): BaseResp<Int> =
        NetService.apiService.getMatchNum(type)
}
