/*
 * Holds one comment with its author details, like flag, reply count, a mutable list of loaded
 * replies, and a page counter for loading more replies.
 */
package com.obvelio.business.domain.resp

data class CommentListResp(
    var createtime: String? = null,
    var favcount: Int = 0,
    var islike: Int = 0,
    var nickname: String? = null,
    var usertype: Int = 0,
    var comment: String? = null,
    var id: Int =0,
    var userid: Int = 0,
    /**
     * 评论回复数量
     */
    var count :Int =0,
    var headimgurl :String? =null ,
    var replys :MutableList<CommentReplyListResp>? =null,
    // 加载回复页数
    var page :Int =1,
    // 记录第一条回复id
    var originalFirstReplyId :Int? =null,
) {
    /**
     * True only when islike is exactly 1; 0 or any other value reads as not liked.
     */
    fun isLike(): Boolean {
        return islike == 1
    }
}
