/*
 * Logs the user out by calling NetService.apiService.logout. The BaseResp is returned without
 * being checked.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.network.NetService

class SetRepository {
    // 退出登录
    suspend fun logout(): BaseResp<Any> =
        NetService.apiService.logout()
}
