/*
 * Creates an order from a request object that the screen fills in beforehand, publishing the
 * created order through createOrderResult or showing the error message as a toast on failure.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.CreateOrderReq
import com.obvelio.business.domain.resp.CreateOrderResultResp
import com.obvelio.business.mvvm.repository.CargoTradeInfoRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.util.ToastUtils

class CargoTradeInfoViewModel : BaseViewModel() {

    private val cargoTradeInfoRepository by lazy { CargoTradeInfoRepository() }

    val createOrderResult = MutableLiveData<CreateOrderResultResp>()

    /**
     * Built lazily once and then reused, so fields set on it persist across createOrder calls.
     */
    val createOrderReq: CreateOrderReq by lazy { CreateOrderReq() }

    /**
     * 创建订单
     */
    fun createOrder() {
        showLoading()
        launchOnUI {
            cargoTradeInfoRepository.createOrder(createOrderReq).fetchData({
                createOrderResult.value = it
            }, {
                ToastUtils.normal(it?.msg)
            })
            hideLoading()
        }
    }

}
