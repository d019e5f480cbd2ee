/*
 * Holds one page of PlanStock items with its page number, page size and total count.
 */
package com.obvelio.business.domain.resp

data class PlanStockListResp(
    val list: List<PlanStock>,
    val page: Int,
    val size: Int,
    val total: Int
) {
}
