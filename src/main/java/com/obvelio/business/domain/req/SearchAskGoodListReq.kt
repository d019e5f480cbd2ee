/*
 * Request by name and type on BasePageReq; generated equality ignores inherited fields.
 */
package com.obvelio.business.domain.req

import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class SearchAskGoodListReq(
    val name: String,
    val type: Int
):BasePageReq()
