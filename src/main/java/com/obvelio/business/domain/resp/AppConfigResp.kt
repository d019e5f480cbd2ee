/*
 * Immutable configuration grouping Android and Ios entries with three string fields.
 */
package com.obvelio.business.domain.resp

data class AppConfigResp(
    val agreement: String,
    val android: Android,
    val ios: Ios,
    val mobile: String,
    val privacy: String
)
