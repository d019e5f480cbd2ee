package com.obvelio.business.domain.resp

import java.io.Serializable

/**
 * 分享业务bean
 */

data class ShareInfoBean(
        var sharetitle: String? = null,
        var sharecomment: String? = null,
        var sharecoverurl: String? = null,
        var sharelink: String? = null
) : Serializable
