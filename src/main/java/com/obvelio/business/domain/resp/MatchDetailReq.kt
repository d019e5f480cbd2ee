/*
 * Carries a user id and an integer type, both defaulting to zero.
 */
package com.obvelio.business.domain.resp

data class MatchDetailReq(
    var uid: Int = 0,
    var type: Int = 0
)
