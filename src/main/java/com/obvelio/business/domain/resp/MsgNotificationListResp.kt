/*
 * Holds one notification entry; every field has a default, so it can be built empty.
 */
package com.obvelio.business.domain.resp

/**
 * The notes below tie which id and comment fields are filled to the value of type.
 */
data class MsgNotificationListResp(
    var userid: String? = null,
    var headimgurl: String? = null,
    var nickname: String? = null,
    var memo: String? = null,
    var labelicon: String? = null,
    var labelname: String? = null,
    var timedesc: String? = null,
    var type: Int = 0,//点赞评论回复类型0:点赞消息1：评论消息

//    当type=00:（0点赞内容，1点赞评论即精实体），
    var commentid: String? = null,
    var contentid: String? = null,
    var coverurl: String? = null,
//    当type=11：（0评论内容，回复评论即精实体），
    var fathercomment: String? = null,
)
