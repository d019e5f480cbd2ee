/*
 * Immutable value pairing a product id and a type with a count.
 */
package com.obvelio.business.domain.resp

data class SizeList(
    val count: Int,
    val productid: Int,
    val type: String
)
