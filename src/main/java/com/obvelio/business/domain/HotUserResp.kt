/*
 * One user entry holding profile text, label data, goodsin and goodsout counts, and a numeric
 * follow flag.
 */
package com.obvelio.business.domain

data class HotUserResp(
    var userid: Int = 0,
    var headimgurl: String? = null,
    var nickname: String? = null,
    var memo: String? = null,
    var labelicon: String? = null,
    var labelname: String? = null,
    var goodsin: Int = 0,
    var goodsout: Int = 0,
    var follow: Int = 0
) {
    /**
     * Only follow equal to 1 counts as followed, so the default 0 or any other value gives false.
     */
    fun isFollow(): Boolean {
        return follow == 1
    }
}
