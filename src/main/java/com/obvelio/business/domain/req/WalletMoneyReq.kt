/*
 * Immutable request pairing an integer userid with an integer type code.
 */
package com.obvelio.business.domain.req

data class WalletMoneyReq(
    val userid: Int,
    val type: Int
)
