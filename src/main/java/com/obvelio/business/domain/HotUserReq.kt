/*
 * Paged user request; when no uid is passed, UserInfoUtils.getUser().id is evaluated anew for each
 * instance built.
 */
package com.obvelio.business.domain

import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class HotUserReq(
    var uid: Int = UserInfoUtils.getUser().id
) : BasePageReq()
