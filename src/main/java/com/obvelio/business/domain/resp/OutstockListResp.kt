/*
 * One page of Outstock records plus page, size and total counts.
 */
package com.obvelio.business.domain.resp

data class OutstockListResp(
    val list: List<Outstock>,
    val page: Int,
    val size: Int,
    val total: Int
)
