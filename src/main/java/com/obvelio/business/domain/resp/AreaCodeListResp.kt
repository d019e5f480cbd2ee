/*
 * Pairs one area code string with its country; neither may be null.
 */
package com.obvelio.business.domain.resp

data class AreaCodeListResp(
    val areacode: String,
    val country: String
)
