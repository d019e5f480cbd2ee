/*
 * Pairs an article id with userid, which defaults to UserInfoUtils.getUser().id at construction.
 */
package com.obvelio.business.domain.resp

import com.obvelio.business.util.UserInfoUtils

data class NewsDetailReq(
        var id:Int=0,
        var userid:Int?= UserInfoUtils.getUser().id
)
