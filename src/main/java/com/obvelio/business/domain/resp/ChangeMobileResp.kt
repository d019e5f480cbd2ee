/*
 * Response after changing mobile: a fresh token plus the user's info.
 */
package com.obvelio.business.domain.resp

data class ChangeMobileResp(
    val token: String,
    val userinfo: UserInfo
)
