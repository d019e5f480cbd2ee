/*
 * Forwards to NetService.apiService for the list of express names and for warehouse lists,
 * returning each BaseResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.WarehouseListResp
import com.obvelio.business.network.NetService

class ExpressWarehouseRepository {

    suspend fun getexpresslist():BaseResp<List<String>> =
        NetService.apiService.getexpresslist()

    suspend fun warehouselist():BaseResp<List<WarehouseListResp>> =
        NetService.apiService.warehouselist()

    /**
     * Both productid and type are nullable and are passed through unchecked, so a null reaches the
     * service call as null.
     */
    suspend fun getwarehouseid(productid:Int?,type:Int?):BaseResp<List<WarehouseListResp>> =
        NetService.apiService.getwarehouseid(productid, type)
}
