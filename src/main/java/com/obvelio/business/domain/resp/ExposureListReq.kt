/*
 * Page request whose userid defaults to the current user's id, read again each time one is built
 * without it.
 */
package com.obvelio.business.domain.resp

import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class ExposureListReq(
    var userid: Int? = UserInfoUtils.getUser().id
) : BasePageReq()
