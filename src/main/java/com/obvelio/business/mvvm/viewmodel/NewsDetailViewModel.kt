/*
 * Loads one news article: getNewsDetail sends detailReq through the repository, and the fetched
 * detail is posted to newsDetail for the screen to observe.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.NewsDetailReq
import com.obvelio.business.domain.resp.NewsDetailResp
import com.obvelio.business.mvvm.repository.NewsDetailRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class NewsDetailViewModel : BaseViewModel() {
    private val newsDetailRepository by lazy { NewsDetailRepository() }

    val newsDetail = MutableLiveData<NewsDetailResp>()

    /**
     * One request for the ViewModel's life; the caller sets its id before getNewsDetail.
     */
    val detailReq by lazy { NewsDetailReq() }

    fun getNewsDetail() {
        launchOnUI {
            // When fetchData gives null, newsDetail keeps its previous value and observers get no
            // new emission.
            newsDetailRepository.getNewsDetail(detailReq).fetchData()?.let {
                newsDetail.value = it
            }
        }
    }
}
