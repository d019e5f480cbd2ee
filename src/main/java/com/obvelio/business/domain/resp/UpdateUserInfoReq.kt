package com.obvelio.business.domain.resp

/**
 * 修改用户信息
 */
data class UpdateUserInfoReq(
    var nickname: String? = null,
    var weixinname: String? = null,
    var sex: Int = 3,   // 1：男 ， 2：女， 3：保密
    var taobaoshop: String? = null,     // 淘宝店铺地址
    var introduce: String? = null,      // 个人介绍
    var headimgurl: String? = null      // 用户头像地址
)
