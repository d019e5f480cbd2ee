/*
 * Reads and updates the basic user info through NetService.apiService. updateUserInfo returns
 * BaseResp<UserBasicInfoResp>, the same type the read returns, and neither call caches anything.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.UpdateUserInfoReq
import com.obvelio.business.domain.resp.UserBasicInfoResp
import com.obvelio.business.network.NetService

class UserBasicInfoRepository {

    //获取基础用户信息
    suspend fun getUserBasicInfo(): BaseResp<UserBasicInfoResp> =
        NetService.apiService.getUserBasicInfo()

    //更新基础用户信息
    suspend fun updateUserInfo(req: UpdateUserInfoReq): BaseResp<UserBasicInfoResp> =
        NetService.apiService.updateUserInfo(req)
}
