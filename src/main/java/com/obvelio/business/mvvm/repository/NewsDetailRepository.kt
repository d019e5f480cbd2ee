/*
 * Fetches one news item's detail for a NewsDetailReq from NetService.apiService, with no caching
 * or transformation of the BaseResp.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.NewsDetailReq
import com.obvelio.business.domain.resp.NewsDetailResp
import com.obvelio.business.network.NetService

class NewsDetailRepository {
    suspend fun getNewsDetail(req: NewsDetailReq): BaseResp<NewsDetailResp> =
        NetService.apiService.getNewsDetail(req)
}
