/*
 * User profile response; id defaults to -1 and every other field to null, so a default instance
 * has nothing filled in.
 */
package com.obvelio.business.domain.resp

data class UserInfo(

    /**
     * 头像地址
     */
    var headimgurl: String? = null,

    /**
     * 用户ID
     */
    val id: Int = -1,
    /**
     * 手机号
     */
    var mobile: String? = null,
    /**
     * 昵称
     */
    var nickname: String? = null,
    /**
     * 供应商名称
     */
    var supplyname: String? = null,
    /**
     * 供应商ID
     */
    val supplyuserid: Int? = null,
)
