/*
 * Fetches payment details for an order and submits a prepayment, pushing each result into LiveData
 * the screen observes; both calls show loading first, then run the repository call inside
 * launchOnUI.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.PaymentInfoResp
import com.obvelio.business.domain.resp.PaymentReq
import com.obvelio.business.mvvm.repository.PaymentRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.util.ToastUtils

class PaymentViewModel : BaseViewModel() {
    private val paymentRepository :PaymentRepository by lazy { PaymentRepository() }
    val paymentInfoResp = MutableLiveData<PaymentInfoResp>()
    val prePayResult = MutableLiveData<String>()
    /**
     * One lazy instance kept for the view model's lifetime, so prePayment sends whatever fields
     * callers set on it beforehand.
     */
    val paymentReq: PaymentReq by lazy { PaymentReq() }

    fun getPaymentInfo(orderNo: String?) {
        showLoading()
        launchOnUI {
            // A null order number is sent as an empty string.
            val resp = paymentRepository.getPaymentInfo(orderNo.orEmpty())
            resp.fetchData {
                paymentInfoResp.value = it
            }
            hideLoading()
        }
    }

    fun prePayment() {
        showLoading()
        launchOnUI {
            val resp = paymentRepository.prePayment(paymentReq)
            resp.fetchData({
                prePayResult.value = it
            }, {
                hideLoading()
                ToastUtils.normal(it?.msg)
            })
        }
    }
}
