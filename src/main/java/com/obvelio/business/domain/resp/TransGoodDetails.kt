package com.obvelio.business.domain.resp

/**
 * 商品详情
 */
data class TransGoodDetails(
    val goods: Goods,
    val list: List<SizeList>
)
