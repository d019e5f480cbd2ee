/*
 * Carries name, picurl and sku, the same fields as GoodDetail but without sizes.
 */
package com.obvelio.business.domain.resp

data class Goods(
    val name: String,
    val picurl: String,
    val sku: String
)
