/*
 * Groups a real name, an account number and a mobile number into one immutable value.
 */
package com.obvelio.business.domain.req

data class BindZfbReq(
    val realname: String,
    val accountnumber: String,
    val mobile: String
)
