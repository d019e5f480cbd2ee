/*
 * Wraps the cargo calls of NetService.apiService: listing as a BaseListResp, putting items up or
 * down, deleting them, and saving or reading prices. All responses are returned unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.CargoInfoReq
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.domain.resp.CargoPriceListResp
import com.obvelio.business.domain.resp.CargoSavePriceReq
import com.obvelio.business.network.NetService

class CargoInfoListRepository {

    suspend fun getCargoInfoList(req: CargoInfoReq): BaseListResp<CargoInfoResp> {
        return NetService.apiService.getCargoInfoList(req)
    }

    /**
     * putDownCargo, putUpCargo and cargoDelete identify the item by a String id, but getCargoPrice
     * takes an Int id, so callers must pass the matching type.
     */
    suspend fun putDownCargo(id: String): BaseResp<Any> {
        return NetService.apiService.putDownCargo(id)

    }

    suspend fun putUpCargo(id: String): BaseResp<Any> {
        return NetService.apiService.putUpCargo(id)
    }

    suspend fun cargoDelete(id: String): BaseResp<Any> {
        return NetService.apiService.cargoDelete(id)
    }

    /**
     * cargoSavePrice writes prices, and getCargoPrice reads them back as a list.
     */
    suspend fun cargoSavePrice(req: CargoSavePriceReq):BaseResp<Any> =
        NetService.apiService.cargoSavePrice(req)

    suspend fun getCargoPrice(id: Int): BaseResp<List<CargoPriceListResp>> =
        NetService.apiService.getCargoPrice(id)


}
