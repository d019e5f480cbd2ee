/*
 * A UserList list with page, size and total values, all required.
 */
package com.obvelio.business.domain.resp

data class MatchUserResp(
    val list: List<UserList>,
    val page: Int,
    val size: Int,
    val total: Int
)
