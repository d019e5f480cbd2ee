/*
 * Carries a product's name, picture URL and SKU.
 */
package com.obvelio.business.domain.resp

data class Product(
    val name: String,
    val picurl: String,
    val sku: String
) {
}
