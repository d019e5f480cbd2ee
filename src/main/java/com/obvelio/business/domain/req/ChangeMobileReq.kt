/*
 * Carries an area code, a check code, a mobile number and an integer type together.
 */
package com.obvelio.business.domain.req

data class ChangeMobileReq(
    val areacode: String,
    val checkcode: String,
    val mobile: String,
    val type: Int
)
