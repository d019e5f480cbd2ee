/*
 * Carries a SKU, a warehouse id and page and size paging values as one request value.
 */
package com.obvelio.business.domain.req

data class ApplyOutputReq(
    val sku: String,
    val warehouseid: Int,
    val page: Int,
    val size: Int
)
