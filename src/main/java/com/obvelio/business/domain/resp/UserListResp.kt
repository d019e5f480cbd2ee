/*
 * One page of User entries together with page, size and total counts.
 */
package com.obvelio.business.domain.resp

data class UserListResp(
    val list: List<User>,
    val page: Int,
    val size: Int,
    val total: Int
)
