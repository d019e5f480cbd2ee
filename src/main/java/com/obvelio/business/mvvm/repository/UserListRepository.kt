/*
 * Loads fan or following lists for a UserListReq and performs the follow button action with a
 * UserChangeReq, both through NetService.apiService. The action returns an untyped BaseResp<Any>.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.UserListReq
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.domain.resp.UserListResp
import com.obvelio.business.network.NetService

class UserListRepository {
    // 粉丝/关注列表
    suspend fun getfansandfocuslist(req: UserListReq): BaseResp<UserListResp> =
        NetService.apiService.getfansandfocuslist(req)

    // 关注按钮操作
    suspend fun opfanandfocusaction(req: UserChangeReq): BaseResp<Any> =
        NetService.apiService.opfanandfocusaction(req)
}
