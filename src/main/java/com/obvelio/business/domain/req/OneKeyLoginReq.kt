/*
 * Wraps a single logintoken string as an immutable request value.
 */
package com.obvelio.business.domain.req

data class OneKeyLoginReq(
    val logintoken: String
)
