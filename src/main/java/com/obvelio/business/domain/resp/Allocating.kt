/*
 * Immutable row with a size, two prices, sale and stock counts, and type.
 */
package com.obvelio.business.domain.resp

data class Allocating(
    val incomeprice: Double,
    val myprice: Double,
    val productid: Int,
    val salecount: Int,
    val size: String,
    val stockcount: Int,
    val type: Int
)
