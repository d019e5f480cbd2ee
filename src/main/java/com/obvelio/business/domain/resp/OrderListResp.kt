package com.obvelio.business.domain.resp

/**
 * Every property has a default, so a no-argument constructor exists; btnAction is included in the
 * generated equals and hashCode, so rows holding different lambdas compare unequal.
 */
data class OrderListResp(
    var id:Int=0, //订单ID
    var orderno:String?=null, //订单编号
    var status:Int=0,//订单状态
    var ordertype:Int=1, //订单类型
    var buyerid:Int=0, //买家ID
    var sellerid:Int=0, //卖家ID
    var sellername:String?=null, //卖家姓名
    var buyername:String?=null, //买家姓名
    var buyeraddr:String?=null, //买家地址
    var amount:Double=0.0, //支付金额
    var sku:String?=null, //商品SKU
    var name:String?=null, //物品名称
    var picurl:String?=null, //商品图片
    var sizes:String?=null, //尺码
    var count:Int=0, //买家购买的商品数量
    var endpaytime:String?=null, //付款截止时间
    var payendtime:Long=0L, //付款截止时间毫秒
    var enddelivertime:String?=null, //发货截止时间
    var deliverendtime:Long=0L, //发货截止时间毫秒
    var createtime:String?=null, //下单时间
    var btnAction: (() -> Unit)?=null, //按鈕事件
)
