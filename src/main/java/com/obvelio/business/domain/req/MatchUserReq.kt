/*
 * Carries type, sku and productid, with its own page and size instead of BasePageReq.
 */
package com.obvelio.business.domain.req

data class MatchUserReq(
    val type: Int,
    val sku: String,
    val productid: Int,
    val page: Int,
    val size: Int
)
