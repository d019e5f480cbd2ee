/*
 * Summary data for one news list entry; text fields default to null and counts, including topping,
 * to zero.
 */
package com.obvelio.business.domain.resp

data class NewsListResp(
        var id:Int=0,
        var title: String? = null,
        var coverurl: String? = null,
        var releasetime: String? = null,
        var readcount:Int=0,
        var commentcount: Int = 0,
        var favcount:Int =0,
        var source:String?=null,
        var topping:Int=0
)
