/*
 * Holds loginuserid and viewuserid, two separate user ids, in one request.
 */
package com.obvelio.business.domain.req

data class PersonHomeReq(
    val loginuserid: Int,
    val viewuserid: Int
)
