/*
 * Holds a username and password together as one immutable value with generated equality and copy.
 */
package com.obvelio.business.domain.req

data class BusinessVerifyReq(
    val username: String,
    val password: String
)
