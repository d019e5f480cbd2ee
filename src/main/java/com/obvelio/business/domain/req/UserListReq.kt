package com.obvelio.business.domain.req

import com.obvelio.lib_core.base.activity.refresh.BasePageReq

/**
 * 用户列表
 */
data class UserListReq(
    val type: Int
): BasePageReq()
