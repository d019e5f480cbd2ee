/*
 * Loads the news list using the shared BasePageReq request type, delegating straight to
 * NetService.apiService.getNewsList and returning its BaseListResp.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.resp.NewsListResp
import com.obvelio.business.network.NetService
import com.obvelio.lib_core.base.activity.refresh.BasePageReq

class NewsListRepository {
    suspend fun getNewsList(req: BasePageReq): BaseListResp<NewsListResp> =
        NetService.apiService.getNewsList(req)
}
