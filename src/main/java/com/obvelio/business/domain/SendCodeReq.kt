package com.obvelio.business.domain

/**
 * 发送验证码请求模型
 */
data class SendCodeReq(
    val areacode: String,
    val mobile: String
)
