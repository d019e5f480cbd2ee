/*
 * Seller verification status; the defaults mean no pending review and not verified.
 */
package com.obvelio.business.domain.resp

data class CheckSellerIdentifyResult(
    var orderNo:String?=null,//不为空则进入审核中
    var isVerified:Boolean=false//verify=true则跳转流拍页面
)
