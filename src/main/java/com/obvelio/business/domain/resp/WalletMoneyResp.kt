/*
 * Plain data holder for a wallet response: account id plus three Double amounts.
 */
package com.obvelio.business.domain.resp

data class WalletMoneyResp(
    val accountid: Int,
    val inventory: Double,
    val sumpayin: Double,
    val sumpayout: Double
)
