/*
 * Fetches a cargo item's price-adjustment list by id and saves a price change, handing each
 * repository result to the screen through its own LiveData; only saving toggles the loading
 * indicator.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.CargoPriceListResp
import com.obvelio.business.domain.resp.CargoSavePriceReq
import com.obvelio.business.mvvm.repository.CargoInfoListRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class CargoOutDetailAdjustPriceViewModel : BaseViewModel() {

    private val cargoInfoListRepository by lazy { CargoInfoListRepository() }

    /**
     * 保存价格
     */
    val cargoSavePriceResult = MutableLiveData<Any>()

    /**
     * 获取商品调价列表
     */
    val cargoPrice = MutableLiveData<List<CargoPriceListResp>>()

    fun cargoSavePrice(req: CargoSavePriceReq) {
        showLoading()
        launchOnUI {
            cargoInfoListRepository.cargoSavePrice(req).fetchData {
                cargoSavePriceResult.value = it
            }
            // Called after fetchData returns, so loading stays shown for the whole save request.
            hideLoading()
        }
    }

    fun getCargoPrice(id: Int) {
        launchOnUI {
            cargoInfoListRepository.getCargoPrice(id).fetchData {
                // Set through value rather than postValue, so this block must run on the main
                // thread.
                cargoPrice.value = it
            }
        }
    }

}
