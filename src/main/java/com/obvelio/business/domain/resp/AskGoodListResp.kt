/*
 * Paged wrapper of AskGood entries with page, size and total numbers.
 */
package com.obvelio.business.domain.resp

data class AskGoodListResp(
    val list: List<AskGood>,
    val page: Int,
    val size: Int,
    val total: Int
)
