/*
 * Wraps an optional mutable list of MatchDetailResp entries, which is null by default.
 */
package com.obvelio.business.domain.resp

data class MatchDetailFatherResp(var list: MutableList<MatchDetailResp>? = null)
