/*
 * Carries one address record, with its id, as immutable fields that must all be supplied.
 */
package com.obvelio.business.domain.resp

data class ModifyAddressReq(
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
