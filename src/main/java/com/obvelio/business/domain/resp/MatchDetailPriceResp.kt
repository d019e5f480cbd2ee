/*
 * Holds four mutable price values, each defaulting to 0.0 when unset.
 */
package com.obvelio.business.domain.resp

data class MatchDetailPriceResp(
    var normal: Double = 0.0,
    var fast: Double = 0.0,
    var lowrate: Double = 0.0,
    var highrate: Double = 0.0
)
