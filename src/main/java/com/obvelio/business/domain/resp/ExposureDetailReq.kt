package com.obvelio.business.domain.resp

import com.obvelio.business.util.UserInfoUtils

/**
 * userid : 用户id
 */
data class ExposureDetailReq(
    var id: Int = 0,
    var userid: Int? = UserInfoUtils.getUser().id
)
