package com.obvelio.business.domain.resp

// 确认结果信息
data class ConfirmAskResp(
    val count: Int,
    val goodno: String
)
