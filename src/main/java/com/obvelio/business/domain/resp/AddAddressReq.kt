package com.obvelio.business.domain.resp

/**
 * 添加地址 bean
 */
data class AddAddressReq(
    val address: String,
    val area: String,
    val city: String,
    val consignee: String,
    val isdefault: Int,
    val labelname: String,
    val mobile: String,
    val province: String,
)
