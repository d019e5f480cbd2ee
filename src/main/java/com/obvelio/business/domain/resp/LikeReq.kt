/*
 * Mutable request body that pairs a target id with a type code and a status defaulting to -1.
 */
package com.obvelio.business.domain.resp

/**
 * type 1 news,2 exposure,3 comment
 */
data class LikeReq(
    var id: Int = 0,
    var type: Int = 0,
    var status: Int = -1
) {
    /**
     * Each setter overwrites type and returns the same instance, so LikeReq(id = 5).setNewsType()
     * yields type 1.
     */
    fun setNewsType(): LikeReq {
        type = 1
        return this
    }

    fun setExposureType(): LikeReq {
        type = 2
        return this
    }

    fun setCommentType(): LikeReq {
        type = 3
        return this
    }
}
