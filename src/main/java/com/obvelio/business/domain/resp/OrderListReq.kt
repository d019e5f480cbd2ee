package com.obvelio.business.domain.resp

import com.obvelio.lib_core.base.activity.refresh.BasePageReq

/**
 * 订单列表请求参数
 */
data class OrderListReq(
        var type:Int=1,//1： 购买的， 2：卖出的
        var status:Int = -1 //订单状态 【-1，全部】
):BasePageReq()
