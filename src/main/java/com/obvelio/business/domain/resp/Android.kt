/*
 * Immutable holder for the Android fields nested inside AppConfigResp.
 */
package com.obvelio.business.domain.resp

data class Android(
    val forceupdate: Int,
    val hasnewer: Int,
    val loadurl: String,
    val newestversion: String,
    val updatelog: String
)
