/*
 * One page of ProductList entries with its page, size and total.
 */
package com.obvelio.business.domain.resp

data class ApplyOutputResp(
    val list: List<ProductList>,
    val page: Int,
    val size: Int,
    val total: Int
)
