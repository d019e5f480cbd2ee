/*
 * Holds one page of Product items with its page number, page size and total count.
 */
package com.obvelio.business.domain.resp

data class ProductListResp(
        val list: List<Product>,
        val page: Int,
        val size: Int,
        val total: Int
) {
}
