/*
 * Paged request that adds an integer type, defaulting to 1, to BasePageReq.
 */
package com.obvelio.business.domain

import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class FollowingCargoInfoReq(
    /**
     * 3、首页
     * 4、红单
     * 5、入库
     */
    var type: Int = 1
) : BasePageReq()
