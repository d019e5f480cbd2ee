/*
 * One user entry with address, discount and disrate; every field is required and non-null.
 */
package com.obvelio.business.domain.resp

data class UserList(
    val address: String,
    val discount: Double,
    val disrate: Double,
    val headimgurl: String,
    val nickname: String,
    val userid: Int
)
