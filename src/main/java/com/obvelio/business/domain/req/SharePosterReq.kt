package com.obvelio.business.domain.req

/**
 * 分享海报请求
 */
data class SharePosterReq(
    val skus: List<String>,
    val type: Int,
)
