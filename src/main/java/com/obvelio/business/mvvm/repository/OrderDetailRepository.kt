package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.OrderDetailWrapResp
import com.obvelio.business.network.NetService

/**
购买详情页面仓库类
 *
 */
class OrderDetailRepository {
    //订单详情
    suspend fun getDetail(orderId: Int): BaseResp<OrderDetailWrapResp> =
        NetService.apiService.orderDetail(orderId)

    //取消立即购买
    suspend fun cancelOrder(orderId: Int): BaseResp<Any> =
        NetService.apiService.cancelOrder(orderId)

    //确认收货
    suspend fun confirmReceive(orderId: Int): BaseResp<Any> =
        NetService.apiService.confirmReceive(orderId)

    //补充地址
    suspend fun addOrderAddress(orderNo: String, addressId: Int): BaseResp<Any> =
        NetService.apiService.addOrderAddress(orderNo, addressId)

    //发货填写快递单号
    suspend fun addExpressNo(
        orderId: Int,
        expressNo: String,
        express: String,
    ): BaseResp<Any> = NetService.apiService.addExpressNo(orderId, expressNo, express)

    //校验卖家身份
    suspend fun checkSellerIdentify(sellerId: Int): BaseResp<Int> =
        NetService.apiService.checkSellerIdentify(sellerId)

    //快递
    suspend fun getExpressList(): BaseResp<List<String>> =
        NetService.apiService.getexpresslist()
}
