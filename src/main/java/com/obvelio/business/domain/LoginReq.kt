package com.obvelio.business.domain

/**
 * @param areacode 手机号前缀
 * @param mobile 手机号
 * @param checkcode 验证码
 */
data class LoginReq(
    val areacode: String,
    val checkcode: String,
    val mobile: String
)
