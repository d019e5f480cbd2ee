/*
 * Carries a user's counts, earnings and pending order totals in mutable fields.
 */
package com.obvelio.business.domain.resp

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class MineInfoResp(
    var labelname: String? = null,
    var labelicon: String? = null,
    var digcount: Int = 0,
    var focusecount: Int = 0,
    var fanscount: Int = 0,
//    收益
    var inventory: Double = 0.0,
    var counterurl: String? = null,
//    待付款
    var waitpaycount: Int = 0,
//    待签收
    var waitsigncount: Int = 0,
//    待收货
    var waitdelivercount: Int = 0,
//    消息
    var msgflag: Int = 2 //0无1有

)
