package com.obvelio.business.domain.resp

//商品入库单列表
data class InstockListResp(
    val list: MutableList<Instock>,
    val page: Int,
    val size: Int,
    val total: Int
)
