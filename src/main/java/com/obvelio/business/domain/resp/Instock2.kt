/*
 * Holds one record's fields as read-only values; status and type are numbers, each with a separate
 * text field, statustxt and typetxt.
 */
package com.obvelio.business.domain.resp

data class Instock2(
    val arrivetime: String,
    val count: Int,
    val createtime: String,
    val express: String,
    val expressno: String,
    val id: Int,
    val name: String,
    val status: Int,
    val statustxt: String,
    val stockno: String,
    val type: Int,
    val typetxt: String
)
