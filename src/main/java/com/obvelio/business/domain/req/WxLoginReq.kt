/*
 * Immutable request pairing a non-null openid string with an integer type.
 */
package com.obvelio.business.domain.req

data class WxLoginReq(
    val openid: String,
    val type: Int
)
