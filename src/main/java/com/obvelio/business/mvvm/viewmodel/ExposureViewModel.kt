/*
 * Sends an exposure request and reports the outcome to observers. Each call to exposure runs the
 * repository call in a launchOnUI coroutine and publishes one OperatorResult built from the
 * response.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.ExposureReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.repository.ExposureRespository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class ExposureViewModel : BaseViewModel() {
    private val exposureRespository by lazy { ExposureRespository() }
    /**
     * Observers get a success flag plus the server message for each exposure call.
     */
    val operatorResult: MutableLiveData<OperatorResult> =
            MutableLiveData<OperatorResult>()

    fun exposure(req: ExposureReq) {
        launchOnUI {
            val resp = exposureRespository.exposure(req)
            // 1511200 is the success code of the exposure request
            this@ExposureViewModel.operatorResult.setValue(
                OperatorResult(resp.code == BaseResp.CODE_SUCCESS, resp.msg))
        }
    }
}
