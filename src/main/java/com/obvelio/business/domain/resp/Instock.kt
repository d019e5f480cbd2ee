/*
 * Keeps each integer code beside its text form: status with statustxt, type with typetxt.
 */
package com.obvelio.business.domain.resp

data class Instock(
    val createtime: String,
    val id: Int,
    val status: Int,
    val statustxt: String,
    val stockno: String,
    val type: Int,
    val typetxt: String
)
