package com.obvelio.business.domain.resp

/**
 * 文章详情
 */

data class NewsDetailResp(
        var id:Int=0,
        var readcount:Int=0,
        var releasetime:String?=null,
        var commentcount:Int=0,
        var source:String?=null,
        var title:String?=null,
        var content:String?=null,
        var favcount:Int=0,
        var islike:Int=0,
        var shareinfo: ShareInfoBean?=null)
