/*
 * Holds one outbound stock record: display strings alongside numeric status, type and platform
 * codes.
 */
package com.obvelio.business.domain.resp

data class Outstock(
    val address: String,
    val createtime: String,
    val displaystatus: String,
    val displaytype: String,
    val fulladdress: String,
    val id: Int,
    val platform: Int,
    val status: Int,
    val stockno: String,
    val type: Int
)
