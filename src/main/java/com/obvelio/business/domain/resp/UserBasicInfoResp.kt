/*
 * Mutable user profile of nullable fields whose numeric sex code becomes a localized label.
 */
package com.obvelio.business.domain.resp

import com.obvelio.business.R
import com.obvelio.lib_core.util.StringUtil

/**
 * 用户基本信息
 */
data class UserBasicInfoResp(
    var id: String? = null,
    var nickname: String? = null,
    var headimgurl: String? = null,
    var mobile: String? = null,
    var taobaoshop: String? = null,
    var introduce: String? = null,
    var weixinname: String? = null,
    var sex: Int = 3,
    var supplyuserid: String? = null
){
    fun getSexStr(): String {
        // Codes 1 and 2 map to their own strings; any other value, including the default 3, falls
        // back to the confidentiality string.
        return when(sex){
            1 -> StringUtil.getResourceStr(R.string.man)
            2 -> StringUtil.getResourceStr(R.string.woman)
            else -> StringUtil.getResourceStr(R.string.confidentiality)
        }
    }

}
