/*
 * Short user summary: userid defaults to 0, and headimgurl and nickname stay nullable.
 */
package com.obvelio.business.domain

data class UserMsgBean(
    var userid: Int = 0,
    var headimgurl: String? = null,
    var nickname: String? = null
)
