/*
 * Wraps a list of Item2 values as the only field of one request value.
 */
package com.obvelio.business.domain.req

data class DeleteInstockListReq(
    val items: List<Item2>
)
