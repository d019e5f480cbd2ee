package com.obvelio.business.domain.resp

/**
 * 订单详情，包括订单内 SKU  、express
 */
data class OrderDetailWrapResp(
    var express:ArrayList<LogisticsResp>? = null,
    var order:OrderDetailResp? = null,
    var products:MutableList<OrderDetailProductResp>? = null
)
