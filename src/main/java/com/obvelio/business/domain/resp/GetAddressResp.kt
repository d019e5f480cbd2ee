/*
 * Holds one address as six read-only text fields, with data-class equality and copying.
 */
package com.obvelio.business.domain.resp

data class GetAddressResp(
    val address: String,
    val city: String,
    val consignee: String,
    val county: String,
    val mobile: String,
    val province: String
)
