/*
 * Paged request filter by user id, resale type, sku name and a nullable status, which
 * setOutShelves sets to -1.
 */
package com.obvelio.business.domain.resp

import com.obvelio.lib_core.base.activity.refresh.BasePageReq

data class CargoInfoReq(
    // 用户id
    var uid: String?=null,
    // 转售类型
    var type: Int = 0,
    // 商品sku
    var name: String?=null,
    var status: Int?=null,
): BasePageReq() {
    fun setOutShelves(){
        status = -1
    }
}
