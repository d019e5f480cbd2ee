/*
 * Submits a consignment stock-in request through a lazily created repository inside launchOnUI and
 * publishes whether it succeeded, with the server message, to observers.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.ConsignReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.repository.ConsignRespository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class ConsignViewModel : BaseViewModel() {
    val consignRespository: ConsignRespository by lazy { ConsignRespository() }
    val operatorResult = MutableLiveData<OperatorResult>()
    fun addinstock(req: ConsignReq) {
        launchOnUI {
            val resp = consignRespository.addinstock(req)
            // Only an exact match with the success code counts; any other code gives false.
            val success = resp.code == BaseResp.CODE_SUCCESS
            operatorResult.value = OperatorResult(success, resp.msg)
        }
    }


}
