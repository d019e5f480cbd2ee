package com.obvelio.business.domain.resp

//版本更新
data class Ios(
    val forceupdate: Int,
    val hasnewer: Int,
    val loadurl: String,
    val newestversion: String,
    val updatelog: String
)
