package com.obvelio.business.domain.resp

import com.obvelio.business.util.UserInfoUtils

// 创建订单请求体
data class CreateOrderReq(
    var buyerid: Int = 0,
    var amount: Double = 0.0,
    var sku: String? = null,
    var sellerid: Int = UserInfoUtils.getUser().id,
    var list: List<CargoInfoListItemResp>? = null
)
