package com.obvelio.business.domain.resp

// 回复列表包一层
// 有位置与当前页，和内容数组
data class CommentWrapReplyListResp(
    var position: Int = 0,
    var page: Int = 0,
    var list: List<CommentReplyListResp>? = null
)
