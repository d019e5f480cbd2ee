/*
 * Request carrying a type code that defaults to 1, on top of BasePageReq.
 */
package com.obvelio.business.domain.resp

import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class MatchCenterListReq(var type: Int = 1) : BasePageReq() {

}
