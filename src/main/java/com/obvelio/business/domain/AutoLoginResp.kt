/*
 * Carries the token and user info returned by automatic login.
 */
package com.obvelio.business.domain

import com.obvelio.business.domain.resp.UserInfo

data class AutoLoginResp(val token: String? = null,
          val userinfo: UserInfo? = null)
