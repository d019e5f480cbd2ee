/*
 * Returns the personal center info straight from the shared api service, with no mapping or
 * caching.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.MineInfoResp
import com.obvelio.business.network.NetService

class MineRepository {
    // 个人中心信息
    suspend fun getMineInfo(): BaseResp<MineInfoResp> =
        NetService.apiService.getMineInfo()
}
