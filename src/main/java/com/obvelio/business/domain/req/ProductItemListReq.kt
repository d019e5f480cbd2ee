/*
 * One productid with its plancount, the element type ProductListDialogReq lists.
 */
package com.obvelio.business.domain.req

data class ProductItemListReq(
    val productid: Int,
    val plancount: Int
)
