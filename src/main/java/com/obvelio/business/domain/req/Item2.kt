/*
 * Wraps a single id so it travels as an object, not a bare Int.
 */
package com.obvelio.business.domain.req

data class Item2(
    val id: Int
)
