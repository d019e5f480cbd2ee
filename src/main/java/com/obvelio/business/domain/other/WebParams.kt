package com.obvelio.business.domain.other

/**
 * Every field is nullable and defaults to null when not given.
 */
data class WebParams(
    var pagetype: Int? = null, // 页面类型
    var id: String? = null, // ID
    var index: Int? = null, // 列表索引
    var ext: String? = null // 额外
)
