/*
 * Immutable item record: an integer id plus four non-null string fields.
 */
package com.obvelio.business.domain.resp

data class AskGood(
    val id: Int,
    val name: String,
    val picurl: String,
    val sizes: String,
    val sku: String
)
