/*
 * Groups a product's name, picture, SKU and stock count with separate Goodproduct and
 * Nogoodproduct lists.
 */
package com.obvelio.business.domain.resp

data class ProductList(
    val goodproduct: List<Goodproduct>,
    val name: String,
    val nogoodproduct: List<Nogoodproduct>,
    val picurl: String,
    val sku: String,
    val stockcount: Int
)
