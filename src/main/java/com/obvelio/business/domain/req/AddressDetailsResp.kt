/*
 * Holds one address: its id, consignee, mobile, province, city, area, label name and an integer
 * default flag.
 */
package com.obvelio.business.domain.req

data class AddressDetailsResp(
    val address: String,
    val area: String,
    val city: String,
    val consignee: String,
    val id: Int,
    val isdefault: Int,
    val labelname: String,
    val mobile: String,
    val province: String
)
