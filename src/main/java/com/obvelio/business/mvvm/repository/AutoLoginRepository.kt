/*
 * Forwards the auto-login request and the app configuration request to NetService.apiService. The
 * two methods share no state, and each returns its BaseResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.AutoLoginResp
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.AppConfigResp
import com.obvelio.business.network.NetService

class AutoLoginRepository {


    suspend fun autologin(): BaseResp<AutoLoginResp> = NetService.apiService.autologin()

    suspend fun getappconfig(): BaseResp<AppConfigResp> = NetService.apiService.getappconfig()

}
