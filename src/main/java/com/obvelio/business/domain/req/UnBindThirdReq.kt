/*
 * Immutable request holding an integer action and type plus a nullable openid.
 */
package com.obvelio.business.domain.req

data class UnBindThirdReq(
    val action: Int,
    val openid: String?,
    val type: Int
)
