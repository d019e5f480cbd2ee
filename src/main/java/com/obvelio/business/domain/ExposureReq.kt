/*
 * Request body with a link, mobile number, content and picture URL.
 */
package com.obvelio.business.domain

data class ExposureReq(val linkurl: String, // 爆料的url
          val mobile : String,//手机号
          val content : String,//文章
          val pictureurl : String)
