/*
 * Groups picurl, productname and prokey with a list of Allocating rows.
 */
package com.obvelio.business.domain.resp

data class AllocationgResp(
    val picurl: String,
    val productname: String,
    val prokey: String,
    val sizelist: List<Allocating>
)
