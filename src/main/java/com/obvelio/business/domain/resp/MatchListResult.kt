/*
 * Wraps a read-only list of MatchListResp entries, which has no default.
 */
package com.obvelio.business.domain.resp

data class MatchListResult(
    val list: List<MatchListResp>
)
