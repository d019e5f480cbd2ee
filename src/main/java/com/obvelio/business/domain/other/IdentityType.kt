/*
 * Converts integer identity codes to user roles and their display strings. The string for each
 * role is looked up through StringUtil from string resources.
 */
package com.obvelio.business.domain.other

import com.obvelio.business.R
import com.obvelio.lib_core.util.StringUtil

enum class IdentityType(val value: Int = 0) {
    NORMAL(0),      // 普通用户
    BUSINESS(1),    // 商家
    EXPOSURE_MASTER(2),  // 带曝光大神
    GOLD_SELLERS(3), // 金牌卖家
    ;

    fun getIdentityStr(): String {
        return when (this) {
            BUSINESS -> StringUtil.getResourceStr(R.string.identity_business)
            EXPOSURE_MASTER -> StringUtil.getResourceStr(R.string.identity_exposure_master)
            GOLD_SELLERS -> StringUtil.getResourceStr(R.string.identity_gold_sellers)
            else -> StringUtil.getResourceStr(R.string.identity_normal)
        }
    }

    companion object {
        fun getIdentity(type: Int): IdentityType {
            // Checks run in order against each entry's value. NORMAL is never tested directly, so
            // 0 and unknown codes such as 7 or -1 all return NORMAL.
            return when {
                type == BUSINESS.value -> BUSINESS
                type == EXPOSURE_MASTER.value -> EXPOSURE_MASTER
                type == GOLD_SELLERS.value -> GOLD_SELLERS
                else -> NORMAL
            }
        }
    }

}
