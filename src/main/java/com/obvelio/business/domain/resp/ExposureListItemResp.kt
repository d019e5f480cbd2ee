/*
 * Carries one exposure entry for a list, with its cover, images, labels, counts, author fields,
 * share data and the comments attached to it.
 */
package com.obvelio.business.domain.resp

import java.util.ArrayList

/**
 * Integer flags and counts default to 0 and texts and lists to null, so keys absent from a
 * response keep these defaults.
 */
data class ExposureListItemResp(
    var id: Int = 0,
    var readcount: Int = 0,
    var favcount: Int = 0,
    var authenticity: Int = 0,
    var usertype: Int = 0,
    var title: String? = null,
    var userid: Int = 0,
    var imgs: ArrayList<String>? = null,
    var labels: List<String>? = null,
    var coverurl: String? = null,
    var commentcount: Int = 0,
    var releasetime: String? = null,
    var nickname: String? = null,
    var headimgurl: String? = null,
    var islike: Int = 0,
    var shareinfo: ShareInfoBean? = null,

    var comment: List<CommentListResp>? = null, // 评论列表数据类
)
