/*
 * Holds plancount, productid and type as one immutable value with generated equality.
 */
package com.obvelio.business.domain.req

data class Item(
    val plancount: Int,
    val productid: Int,
    val type: Int
)
