package com.obvelio.business.domain.resp

/**
 * 订单详情，表示的是订单表内的信息
 */
data class OrderDetailResp(
    var id:Int=0,
    var orderno:String?=null,
    var status:Int = 0,
    var statusmsg:String?=null, //状态中文描述
    var statusmsgdetail:String?=null, //状态详细
    var buyerid:Int = 0,
    var buyername:String? = null,
    var buyermobile:String?=null,
    var buyeraddr:String?=null,
    var ordertype:Int = 1,
    var sellerid:Int = 0,
    var amount:Double = 0.0,
    var express:String?=null,
    var expressno:String?=null,
    var endpaytime:String?=null,
    var payendtime:Long=0L, //支付结束时间 【付款截止时间】
    var enddelivertime:String?=null,
    var deliverendtime:Long=0L,//发货截止时间【发货截止】
    var createtime:String?=null


)
