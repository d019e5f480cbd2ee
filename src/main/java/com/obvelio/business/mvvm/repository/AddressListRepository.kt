/*
 * Fetches the user's address list from NetService.apiService and returns the BaseResp unchanged;
 * any failure reaches the calling coroutine.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.AddressListResp
import com.obvelio.business.network.NetService

class AddressListRepository {

    suspend fun getuseraddresslist():BaseResp<List<AddressListResp>> =
        NetService.apiService.getuseraddresslist()
}
