/*
 * Mutable detail record where text fields default to null and numeric fields to zero.
 */
package com.obvelio.business.domain.resp

data class MatchDetailResp(
    var id: Int = 0,
    var updatetime: String? = null,
    var userid: Int = 0,
    var headimgurl: String? = null,
    var address: String? = null,
    var discount: Double = 0.0,
    var disrate: Double = 0.0
)
