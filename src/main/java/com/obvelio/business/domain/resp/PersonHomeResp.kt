/*
 * Profile header data: counts, follow status, avatar URL, label icon and name, and nickname.
 */
package com.obvelio.business.domain.resp

data class PersonHomeResp(
    val digcount: Int,
    val fanscount: Int,
    // 关注量
    val focusecount: Int,
    // 关注状态
    val focusestatus: Int,
    val headimgurl: String,
    val labelicon: String,
    val labelname: String,
    val nickname: String
)
