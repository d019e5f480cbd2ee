package com.obvelio.business.domain.resp

import java.io.Serializable

/**
 * 地址列表
 */
data class AddressListResp(
    val address: String,
    val area: String,
    val city: String,
    val consignee: String,
    val id: Int,
    val isdefault: Int,
    val mobile: String,
    val province: String,
) : Serializable
