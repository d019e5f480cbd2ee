/*
 * Holds a notification summary as four optional sections, each null when absent; every field is a
 * mutable var with a default, so each class can be built with no arguments and filled in later.
 */
package com.obvelio.business.domain.resp

data class NotificationResp (
        var fan:FanResp? = null,
        var like:LikeResp? = null,
        var comment:CommentResp? = null,
        var systemnews:SystemNewsResp? = null
){
    /**
     * Fan, like and comment entries share the same eight fields; tipcount is a non-null Int
     * starting at 0.
     */
    data class FanResp(
            var userid:String? = null,
            var headimgurl:String? = null,
            var nickname:String? = null,
            var memo:String? = null,
            var labelicon:String? = null,
            var labelname:String? = null,
            var timedesc:String? = null,
            var tipcount:Int = 0
    )

    data class LikeResp(
            var userid:String? = null,
            var headimgurl:String? = null,
            var nickname:String? = null,
            var memo:String? = null,
            var labelicon:String? = null,
            var labelname:String? = null,
            var timedesc:String? = null,
            var tipcount:Int = 0
    )

    data class CommentResp(
            var userid:String? = null,
            var headimgurl:String? = null,
            var nickname:String? = null,
            var memo:String? = null,
            var labelicon:String? = null,
            var labelname:String? = null,
            var timedesc:String? = null,
            var tipcount:Int = 0
    )

    /**
     * Has no userid, nickname or label fields, only image, text, time description and tipcount.
     */
    data class SystemNewsResp(
            var headimgurl:String? = null,
            var memo:String? = null,
            var timedesc:String? = null,
            var tipcount:Int = 0
    )
}
