package com.obvelio.business.domain.other

import java.io.Serializable

/**
 * customtype is declared in the parent's body, so equals, hashCode, copy and toString ignore it.
 */
data class ChatOrderCardInfoBean(
    var orderid: Int = 0,// 订单ID
    var statustext: String = "",// 状态文字
    var status: Int = 0,// 当前订单状态
    var productimg: String = "",// 商品图片
    var productname: String = "",// 商品名
    var articalno: String = "",// 货号
    var size: String = "",// 尺码
    var price: Double = 0.0// 原价格
) : CustomIMMsgBean(), Serializable
