/*
 * Paged request for cargo items, adding a type field that defaults to 1.
 */
package com.obvelio.business.domain

import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class HotCargoReq(
    var type: Int = 1
) : BasePageReq()
