package com.obvelio.business.domain.resp

/**
 * 上传图片返回结果
 */
data class UploadPictureResp(
    val picurl: String
)
