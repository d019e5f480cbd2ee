/*
 * Unlike the other requests, name is a var and may be null.
 */
package com.obvelio.business.domain.req

data class ProvinceCityReq(
    var name: String?
)
