/*
 * Groups couponid, flawrank, picurls and size as required non-null strings, without defaults.
 */
package com.obvelio.business.domain.resp

data class Nogoodproduct(
        val couponid: String,
        val flawrank: String,
        val picurls: String,
        val size: String
)
