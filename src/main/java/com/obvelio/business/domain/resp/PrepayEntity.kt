package com.obvelio.business.domain.resp

import com.google.gson.annotations.SerializedName

/**
 * WeChat prepay parameters returned by the pay endpoint for payid 2, as WeChat's PayReq takes them.
 */
data class PrepayEntity(
    var appid: String? = null,
    var partnerid: String? = null,
    var prepayid: String? = null,
    @SerializedName("package")
    var packageValue: String? = null,
    var noncestr: String? = null,
    var timestamp: String? = null,
    var sign: String? = null
)
