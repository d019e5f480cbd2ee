/*
 * Groups name, picurl and sku with a list of GoodSize entries, one per size.
 */
package com.obvelio.business.domain.resp

data class GoodDetail(
    val desc: List<GoodSize>,
    val name: String,
    val picurl: String,
    val sku: String
)
