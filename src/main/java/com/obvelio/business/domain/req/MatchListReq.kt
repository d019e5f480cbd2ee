/*
 * Pairs a uid with a type; generated equality compares both fields.
 */
package com.obvelio.business.domain.req

data class MatchListReq(
    val uid: Int,
    val type:Int
)
