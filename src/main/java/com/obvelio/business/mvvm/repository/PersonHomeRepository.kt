/*
 * Loads the personal home page data for a PersonHomeReq by calling
 * NetService.apiService.homepageinfo and returning its BaseResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.PersonHomeReq
import com.obvelio.business.domain.resp.PersonHomeResp
import com.obvelio.business.network.NetService

class PersonHomeRepository {
    // 首页
    suspend fun homepageinfo(req: PersonHomeReq): BaseResp<PersonHomeResp> =
        NetService.apiService.homepageinfo(req)
}
