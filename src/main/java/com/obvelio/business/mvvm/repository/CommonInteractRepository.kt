/*
 * Forwards comment, like, comment-list and reply-list calls to NetService.apiService. Requests and
 * responses pass through without any transformation.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.CommentListReq
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.domain.resp.CommentReplyListReq
import com.obvelio.business.domain.resp.CommentReplyListResp
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.domain.resp.CommonResult
import com.obvelio.business.domain.resp.LikeReq
import com.obvelio.business.domain.resp.LikeResp
import com.obvelio.business.network.NetService

class CommonInteractRepository {
    suspend fun comment(req: CommentReq): BaseResp<CommonResult> =
        NetService.apiService.comment(req)

    /**
     * attribute sends a LikeReq and returns a LikeResp.
     */
    suspend fun attribute(req: LikeReq): BaseResp<LikeResp> = NetService.apiService.attribute(req)

    /**
     * Top-level comments and their replies come from separate endpoints with separate request
     * types. Each returns a BaseListResp, so the caller loads replies with its own request.
     */
    suspend fun getCommentList(req:CommentListReq):BaseListResp<CommentListResp> =
        NetService.apiService.getCommentList(req)


    suspend fun getReplyList(req:CommentReplyListReq):BaseListResp<CommentReplyListResp> =
        NetService.apiService.getReplyList(req)

}
