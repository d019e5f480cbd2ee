/*
 * Sends a single String to the emailpost endpoint and returns the BaseResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.network.NetService

class EmailPostRespository {

    suspend fun emailpost(req:String):BaseResp<Any> = NetService.apiService.emailpost(req)
}
