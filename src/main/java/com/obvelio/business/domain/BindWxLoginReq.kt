package com.obvelio.business.domain

/**
 * desc   :微信绑定实体
 */
data class BindWxLoginReq(val openid: String, // 微信用户的openid
          val type: Int, // 1、微信  2、QQ
          val areacode: String, // 86 中国大陆
          val checkcode: String, // 验证码
          val mobile: String)
