/*
 * Feeds pages of comments to the refresh-list base class: each page number is written into one
 * reused request, sent through the interaction repository, and the list from the fetched data is
 * returned, or null if none.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.CommentListReq
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.mvvm.repository.CommonInteractRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class CommentListViwModel:RefreshListViewModel() {

    val commentListReq by lazy { CommentListReq() }

    private val interactRepository by lazy { CommonInteractRepository() }

    override suspend fun loadByPage(page: Int): List<CommentListResp>? {
        // The request object is public and reused, so fields set on it elsewhere stay in force for
        // every page loaded.
        commentListReq.page = page
        val result = interactRepository.getCommentList(commentListReq)
        return result.fetchData()?.list
    }
}
