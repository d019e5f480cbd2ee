/*
 * Immutable data holder for one item's product, size, color, count, coupon type and user fields.
 */
package com.obvelio.business.domain.resp

data class Item(
    val color: String,
    val count: Int,
    val coupontype: Int,
    val name: String,
    val picurl: String,
    val productid: Int,
    val size: String,
    val userid: Int
)
