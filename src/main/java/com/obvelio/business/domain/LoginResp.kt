/*
 * Login outcome; by default success is false and token, userinfo and errormsg are all null.
 */
package com.obvelio.business.domain

import com.obvelio.business.domain.resp.UserInfo

data class LoginResp(
    val success: Boolean = false,
    val token: String? = null,
    val userinfo: UserInfo? = null,
    val errormsg: String? = null
)
