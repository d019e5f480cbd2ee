/*
 * Declares order actions that each take an order's id, or an order number and a seller id, and
 * return a no-argument function that performs the action when invoked.
 */
package com.obvelio.business.mvvm.activity.order

interface OrderCommonAction {
    /**
     * 前去鉴定
     */
    fun checkSellerIdentify(orderNo: String, sellerId: Int): () -> Unit

    /**
     * 取消订单
     */
    fun cancelOrder(orderId: Int): () -> Unit

    /**
     * 前去发货
     */
    fun sendGoods(orderId: Int): () -> Unit

    /**
     * 确认收货
     */
    fun confirmReceive(orderId: Int): () -> Unit

    /**
     * 查看订单详情
     */
    fun goOrderDetail(orderId: Int): () -> Unit
}
