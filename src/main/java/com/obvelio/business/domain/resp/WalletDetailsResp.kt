/*
 * One page of WalletDetails records together with page, size and total counts.
 */
package com.obvelio.business.domain.resp

data class WalletDetailsResp(
    val list: List<WalletDetails>,
    val page: Int,
    val size: Int,
    val total: Int
)
