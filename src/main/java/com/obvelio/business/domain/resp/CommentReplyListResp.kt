/*
 * A plain holder for one reply; unlike CommentListResp it has no reply count, reply list or paging
 * fields.
 */
package com.obvelio.business.domain.resp

data class CommentReplyListResp(
    var nickname: String? = null,
    var usertype: Int = 0,
    var comment: String? = null,
    var createtime: String? =null,
    var islike :Int=0,
    var headimgurl :String? =null,
    var userid :Int=0,
    var id :Int =0
)
