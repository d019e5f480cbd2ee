/*
 * Backs an order-detail screen by running each repository request inside launchOnUI and posting
 * the successful result to a LiveData field that the UI observes. Every action method shows a
 * loading indicator first and calls hideLoading after fetchData returns. Cancel and
 * confirm-receive both post to commonActionResult, so its value alone doesn't say which action
 * finished.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.CheckSellerIdentifyResult
import com.obvelio.business.domain.resp.OrderDetailWrapResp
import com.obvelio.business.mvvm.repository.OrderDetailRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class OrderDetailViewModel : BaseViewModel() {
    /**
     * Built on first use, so the repository isn't created until a request is made.
     */
    private val orderDetailRepository by lazy { OrderDetailRepository() }
    val orderDetailResp = MutableLiveData<OrderDetailWrapResp>()
    val commonActionResult = MutableLiveData<Any>()
    val addAddressResult = MutableLiveData<Any>()
    val checkSellerIdentify = MutableLiveData<CheckSellerIdentifyResult>()


    /**
     * With isShowDialog false no loader is shown, yet hideLoading still runs after the request.
     */
    fun getOrderDetail(orderId: Int, isShowDialog: Boolean) {
        if (isShowDialog) {
            showLoading()
        }
        launchOnUI {
            val resp = orderDetailRepository.getDetail(orderId)
            resp.fetchData {
                orderDetailResp.value = it
            }
            hideLoading()
        }
    }

    fun cancelOrder(orderId: Int) {
        showLoading()
        launchOnUI {
            val resp = orderDetailRepository.cancelOrder(orderId)
            resp.fetchData {
                commonActionResult.value = it
            }
            hideLoading()
        }
    }

    fun confirmReceive(orderId: Int) {
        showLoading()
        launchOnUI {
            val resp = orderDetailRepository.confirmReceive(orderId)
            resp.fetchData {
                commonActionResult.value = it
            }
            hideLoading()
        }
    }

    /**
     * 1=已认证；0=未认证
     */
    fun checkSellerIdentify(orderNo: String, sellerId: Int) {
        showLoading()
        launchOnUI {
            val resp = orderDetailRepository.checkSellerIdentify(sellerId)
            resp.fetchData {
                val result = CheckSellerIdentifyResult().apply {
                    // Only a value of 1 counts as verified: 1 gives true, while 0 or any other
                    // number gives false.
                    isVerified = it == 1
                    // orderNo isn't sent with the request. It is copied into the result so the
                    // observer knows which order the check was for.
                    this.orderNo = orderNo
                }
                checkSellerIdentify.value = result
            }
            hideLoading()
        }
    }

    /**
     * 添加订单地址
     */
    fun addOrderAddress(orderNo: String, addressId: Int) {
        showLoading()
        launchOnUI {
            val resp = orderDetailRepository.addOrderAddress(orderNo, addressId)
            resp.fetchData {
                addAddressResult.value = it
            }
            hideLoading()
        }
    }
}
