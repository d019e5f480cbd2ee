/*
 * Response carrying a token string and the associated UserInfo.
 */
package com.obvelio.business.domain.resp

data class BusinessVerifyResp (
    val token: String,
    val userinfo: UserInfo
    )
