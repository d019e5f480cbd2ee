/*
 * Alipay account check result; each field is nullable or defaults to zero.
 */
package com.obvelio.business.domain.resp

data class CheckAliPayAccountResp(
    var accountnumber:String?=null,
    var inventory:Double=0.0,
    var realname:String?=null
)
