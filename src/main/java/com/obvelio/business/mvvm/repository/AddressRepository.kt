/*
 * Forwards address lookup, create, detail, update, delete and set-default calls to
 * NetService.apiService. Each call returns the service's BaseResp unchanged, with no caching or
 * error handling.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.AddressDetailsResp
import com.obvelio.business.domain.resp.AddAddressReq
import com.obvelio.business.domain.resp.GetAddressDetailsReq
import com.obvelio.business.domain.resp.GetAddressResp
import com.obvelio.business.domain.resp.ModifyAddressReq
import com.obvelio.business.network.NetService

class AddressRepository {

    /**
     * Takes a bare String instead of a request object and passes it straight to getaddress.
     */
    suspend fun getaddress(req:String):BaseResp<GetAddressResp> =
        NetService.apiService.getaddress(req)


    suspend fun createuseraddress(req:AddAddressReq):BaseResp<Any> =
        NetService.apiService.createuseraddress(req)

    /**
     * The same GetAddressDetailsReq type identifies the address for the detail, delete and
     * set-default calls.
     */
    suspend fun getuseraddressinfo(req:GetAddressDetailsReq):BaseResp<AddressDetailsResp> =
        NetService.apiService.getuseraddressinfo(req)

    suspend fun updateuseraddress(req:ModifyAddressReq):BaseResp<Any> =
        NetService.apiService.updateuseraddress(req)

    suspend fun deleteuseraddress(req:GetAddressDetailsReq):BaseResp<Any> =
        NetService.apiService.deleteuseraddress(req)

    suspend fun setdefaultaddress(req:GetAddressDetailsReq):BaseResp<Any> =
        NetService.apiService.setdefaultaddress(req)
}
