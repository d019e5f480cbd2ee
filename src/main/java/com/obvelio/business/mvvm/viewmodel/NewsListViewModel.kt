/*
 * Pages the news list for a refreshable list screen; each loadByPage builds a new request carrying
 * only the page number.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.NewsListResp
import com.obvelio.business.mvvm.repository.NewsListRepository
import com.obvelio.lib_core.base.activity.refresh.BasePageReq
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class NewsListViewModel : RefreshListViewModel() {
    private val newsListRepository by lazy { NewsListRepository() }

    override suspend fun loadByPage(page: Int): List<NewsListResp>? {
        val req = BasePageReq()
        // Only the page is set, so size stays at the BasePageReq default of 20.
        req.page = page
        return newsListRepository.getNewsList(req).fetchData()?.list
    }
}
