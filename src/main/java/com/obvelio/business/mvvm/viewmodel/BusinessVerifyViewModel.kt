/*
 * Sends a verification request and reports it through two LiveData. updateToken gets the response
 * data only on success, while operatorResult always gets the success flag with the response msg.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.BusinessVerifyReq
import com.obvelio.business.domain.resp.BusinessVerifyResp
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.repository.BusinessVerifyRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class BusinessVerifyViewModel: BaseViewModel() {

    val businessVerifyRepository by lazy { BusinessVerifyRepository() }

    val operatorResult = MutableLiveData<OperatorResult>()

    //更新token
    val updateToken = MutableLiveData<BusinessVerifyResp>()

    fun businessverify(req: BusinessVerifyReq){
        launchOnUI {
            businessVerifyRepository.businessverify(req).apply {
                // This runs before operatorResult is set, so an observer of that result already
                // sees the new token.
                if(code==BaseResp.CODE_SUCCESS){
                    updateToken.value = data
                }
                val result = code== BaseResp.CODE_SUCCESS
                // Unlike bindaccount, msg is kept on success as well.
                operatorResult.value = OperatorResult(result,msg)
            }
        }
    }
}
