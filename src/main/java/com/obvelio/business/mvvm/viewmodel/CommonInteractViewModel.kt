/*
 * Runs comment, like and reply-list calls on the interaction repository inside UI coroutines.
 * Comment and reply-list calls show a loading indicator and hide it once the response arrives.
 * They then either publish the result to a LiveData or toast the server's message. Likes are sent
 * without a loading indicator and produce no result. A null request is ignored before any work
 * starts.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.R
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.CommentReplyListReq
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.domain.resp.CommentWrapReplyListResp
import com.obvelio.business.domain.resp.CommonResult
import com.obvelio.business.domain.resp.LikeReq
import com.obvelio.business.mvvm.repository.CommonInteractRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.util.ToastUtils

class CommonInteractViewModel : BaseViewModel() {

    private val interactRepository by lazy { CommonInteractRepository() }
    val commentResult by lazy { MutableLiveData<CommonResult>() }
    val replyList by lazy { MutableLiveData<CommentWrapReplyListResp>() }

    fun comment(req: CommentReq?) {
        if (null == req) return
        showLoading()
        launchOnUI {
            val resp = interactRepository.comment(req)
            // Loading is hidden before the code is checked, so it closes on both success and error
            // responses.
            hideLoading()
            // 1511200 is the server's success code
            if (resp.code == BaseResp.CODE_SUCCESS) {
                commentResult.value = resp.data
                ToastUtils.normal(R.string.comment_success)
            } else {
                ToastUtils.normal(resp.msg)
            }
        }
    }

    fun like(req: LikeReq?) {
        if (null == req) return
        launchOnUI {
            // The response is discarded, so observers get no confirmation or error message for a
            // like.
            interactRepository.attribute(req)
        }
    }


    fun getReplyList(req: CommentReplyListReq?){
        if (null == req) return
        showLoading()
        launchOnUI {
            val resp = interactRepository.getReplyList(req)
            hideLoading()
            if(resp.code == BaseResp.CODE_SUCCESS){
                val wrapResp = CommentWrapReplyListResp()
                wrapResp.list = resp.data?.list
                // A missing data object or page falls back to page 0.
                wrapResp.page = resp.data?.page ?: 0
                // The request's position is copied into the result so the observer can tell which
                // request these replies answer.
                wrapResp.position = req.position
                replyList.value = wrapResp
            }else{
                ToastUtils.normal(resp.msg)
            }
        }
    }
}
