/*
 * Bundles a SKU, an integer type and a list of AskProId product and size pairs.
 */
package com.obvelio.business.domain.req

data class ConfirmAskReq(
    val list: List<AskProId>,
    val sku: String,
    val type: Int
)
