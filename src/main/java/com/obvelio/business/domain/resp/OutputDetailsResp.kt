/*
 * Holds one immutable record whose twelve fields, including address, consignee, express and a list
 * of Item, have no defaults, so each must be supplied.
 */
package com.obvelio.business.domain.resp

data class OutputDetailsResp(
    val address: String,
    val consignee: String,
    val createtime: String,
    val express: String,
    val expressno: String,
    val id: Int,
    val items: List<Item>,
    val mobile: String,
    val status: Int,
    val stockno: String,
    val sumcount: Int,
    val typetxt: String
)
