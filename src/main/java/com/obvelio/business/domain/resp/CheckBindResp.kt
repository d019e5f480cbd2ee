/*
 * Same fields as the Alipay check result, but all required and non-null.
 */
package com.obvelio.business.domain.resp

data class CheckBindResp(
    val accountnumber: String,
    val inventory: Double,
    val realname: String
)
