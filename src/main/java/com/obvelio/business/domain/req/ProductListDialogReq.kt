/*
 * Groups ProductItemListReq entries into one request; an empty list still constructs.
 */
package com.obvelio.business.domain.req

data class ProductListDialogReq(
    val items: List<ProductItemListReq>
)
