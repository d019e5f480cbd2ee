/*
 * Read-only entry with MatchDetailResp's seven fields, all required and non-null.
 */
package com.obvelio.business.domain.resp

data class MatchListResp(
    val address: String,
    val discount: Double,
    val disrate: Double,
    val headimgurl: String,
    val id: Int,
    val updatetime: String,
    val userid: Int
)
