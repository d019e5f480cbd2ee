/*
 * Adds a message type filter to the fields inherited from BasePageReq.
 */
package com.obvelio.business.domain.resp

import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class MsgNotificationListReq(
    //    0:点赞消息1：评论消息
    var type: Int,
) : BasePageReq()
