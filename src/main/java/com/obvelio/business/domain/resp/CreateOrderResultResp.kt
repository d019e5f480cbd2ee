package com.obvelio.business.domain.resp

// 创建订单结果
data class CreateOrderResultResp(
    var picurl: String? = null,
    var name: String? = null,
    var sku: String? = null,
    var sizes: String? = null,
    var amount: Double = 0.0,
    var id: String? = null
)
