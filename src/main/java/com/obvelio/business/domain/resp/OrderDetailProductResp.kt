package com.obvelio.business.domain.resp

/**
 * 订单详情，跟着订单号的商品信息
 */
data class OrderDetailProductResp(
    var sku:String? = null,
    var name:String? = null,
    var picurl:String? = null,//小图
    var size:String? = null,
    var count:Int = 0
)
