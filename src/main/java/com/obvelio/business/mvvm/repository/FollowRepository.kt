/*
 * follow forwards a UserChangeReq to the opfanandfocusaction endpoint and returns its untyped
 * BaseResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.network.NetService

class FollowRepository {

    suspend fun follow(req: UserChangeReq): BaseResp<Any> = NetService.apiService.opfanandfocusaction(req)
}
