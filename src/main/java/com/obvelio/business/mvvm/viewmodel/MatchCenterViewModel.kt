/*
 * Fetches pages of match-center entries through a request object the caller must set first. Each
 * fetch writes the page number into that request.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.MatchCenterListReq
import com.obvelio.business.mvvm.repository.MatchCenterRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class MatchCenterViewModel : RefreshListViewModel() {

    var req : MatchCenterListReq? = null;
    private val matchCenterRepository by lazy { MatchCenterRepository() }
    override suspend fun loadByPage(page: Int): List<Any>? {
        // A local copy lets the null check smart-cast, and with no request set the page yields
        // null.
        val req = this.req;
        if (req == null){
            return null;
        }
       req.page = page
        return matchCenterRepository.getMatchCenterList(req).fetchData()?.list
    }

}
