/*
 * Immutable value holding arrival time, express, expressno, status and warehouseid together.
 */
package com.obvelio.business.domain.req

data class Instock(
    val arrivetime: String,
    val express: String,
    val expressno: String,
    val status: Int,
    val warehouseid: Int
)
