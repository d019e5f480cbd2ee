/*
 * One wallet record: changed amount, modifytype and type codes, order number, title and typetxt
 * label.
 */
package com.obvelio.business.domain.resp

data class WalletDetails(
    val createtime: String,
    val modifyamount: Double,
    val modifytype: Int,
    val orderno: String,
    val title: String,
    val type: Int,
    val typetxt: String
)
