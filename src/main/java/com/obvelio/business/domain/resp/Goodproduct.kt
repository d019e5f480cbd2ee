/*
 * Pairs a size label with an integer count, both fixed at construction.
 */
package com.obvelio.business.domain.resp

data class Goodproduct(
    val count: Int,
    val size: String
)
