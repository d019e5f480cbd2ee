package com.obvelio.business.domain.req

/**
 * 上传图片
 */
class UploadPictureReq(
    val stream : String
)
