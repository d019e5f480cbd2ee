/*
 * Paged comment query for an article; the chainable setters switch type to 1 or 2.
 */
package com.obvelio.business.domain.resp

import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class CommentListReq(
    var articleid: Int = 0,
    var type: Int = 0,
    var userid: Int? = UserInfoUtils.getUser().id,
) : BasePageReq() {
    fun setNewsType(): CommentListReq {
        type = 1
        return this
    }

    fun setExposureType(): CommentListReq {
        type = 2
        return this
    }

}
