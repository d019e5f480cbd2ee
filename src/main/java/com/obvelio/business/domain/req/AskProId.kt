/*
 * Pairs a product id with a size string; ConfirmAskReq carries a list of these.
 */
package com.obvelio.business.domain.req

data class AskProId(
    val productid: Int,
    val size: String
)
