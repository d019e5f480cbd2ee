/*
 * Suspends on webPageEntering, which takes no request, and returns its String BaseResp without
 * checking the code.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.network.NetService

class WebPageEnteringRepository {
    suspend fun getUrl(): BaseResp<String> {
        return NetService.apiService.webPageEntering()
    }

}
