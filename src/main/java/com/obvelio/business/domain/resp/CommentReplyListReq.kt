/*
 * A paged request for the replies under one comment, built on BasePageReq.
 */
package com.obvelio.business.domain.resp

import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.refresh.BasePageReq

/**
 * userid defaults to UserInfoUtils.getUser().id, evaluated anew each time an instance is built
 * without one.
 */
data class CommentReplyListReq(
    var id: Int? =0,
    var userid :Int? = UserInfoUtils.getUser().id,
    var replyid : Int? =0,//回复评论的id
    var position: Int = 0,
) : BasePageReq()
