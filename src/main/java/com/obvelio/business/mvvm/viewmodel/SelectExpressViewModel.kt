/*
 * Backs a courier-selection screen with two order-detail repository calls. Each call shows
 * loading, runs the request in a UI coroutine, hands the result through fetchData's callback to
 * its own LiveData, and then hides loading.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.mvvm.repository.OrderDetailRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class SelectExpressViewModel : BaseViewModel() {
    private val orderDetailRepository : OrderDetailRepository by lazy { OrderDetailRepository() }
    /**
     * Typed Any?, so observers get whatever the add call returns rather than a specific model.
     */
    val commonActionResult : MutableLiveData<Any?> = MutableLiveData()
    /**
     * The list may be null, so observers must handle a null value.
     */
    val expressResult : MutableLiveData<List<String>?> = MutableLiveData()

    /**
     * 添加物流信息
     */
    fun addExpressNo(orderId: Int, expressNo: String, express: String) {
        showLoading()
        launchOnUI {
            orderDetailRepository.addExpressNo(orderId, expressNo, express).fetchData { it ->
                commonActionResult.value = it
            }
            // Placed after fetchData inside the coroutine, so the indicator stays up until the
            // request completes.
            hideLoading()
        }
    }

    /**
     * 获取物流列表
     */
    fun getExpressList() {
        showLoading()
        launchOnUI {
            orderDetailRepository.getExpressList().fetchData { it ->
                expressResult.value = it
            }
            hideLoading()
        }
    }

}
