/*
 * Token response with access and refresh tokens, expiry seconds, scope, openid and unionid.
 */
package com.obvelio.business.domain.resp

data class WXLoginResp(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val refresh_token: String,
    val scope: String,
    val unionid: String
)
