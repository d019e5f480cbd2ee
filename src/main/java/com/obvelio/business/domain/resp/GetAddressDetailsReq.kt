/*
 * Request naming the address to fetch by its id, which must be given since it has no default.
 */
package com.obvelio.business.domain.resp

data class GetAddressDetailsReq(
    val id: Int
)
