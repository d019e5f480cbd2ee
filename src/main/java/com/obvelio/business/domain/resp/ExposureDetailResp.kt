/*
 * Holds one exposure post's detail with its counts, author and share data; every field has a
 * default, so a partial response still builds.
 */
package com.obvelio.business.domain.resp

data class ExposureDetailResp(
    var id: Int = 0,
    var readcount: Int = 0,
    var releasetime: String? = null,
    var commentcount: Int = 0,
    var title: String? = null,
    var content: String? = null,
    var nickname: String? = null,
    var headimgurl: String? = null,
    var follow: Int = 0,
    var islike: Int = 0,
    var favcount: Int = 0,

    var userid: Int? = null,
    var shareinfo: ShareInfoBean? = null
){
    /**
     * Only the value 1 counts as following; 0 or any other value reads as not following.
     */
    fun isFollowing() = follow == 1
}
