/*
 * Pairs a product id and size with isSelected, a mutable flag that also counts in equals and
 * hashCode.
 */
package com.obvelio.business.domain.resp

data class GoodSize(
    val productid: Int,
    val size: String,
    var isSelected:Boolean
)
