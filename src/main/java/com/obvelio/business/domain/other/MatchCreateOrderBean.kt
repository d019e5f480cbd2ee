/*
 * Serializable payload of product, buyer and seller fields. timestamp defaults to creation time in
 * whole seconds, so 1500 ms becomes 1.
 */
package com.obvelio.business.domain.other

import java.io.Serializable

data class MatchCreateOrderBean(
    var name: String? = null,//商品名称
    var picurl: String? = null, // 商品图片
    var buyerid: Int = 0, // 买家id
    var sellerid: Int = 0, // 卖家id
    var sku: String? = null, // 货号
    var productid: Int = 0, // 产品ID
    var size: String? = null, // 尺码
    var timestamp: Long = System.currentTimeMillis() / 1000
) : CustomIMMsgBean(), Serializable
