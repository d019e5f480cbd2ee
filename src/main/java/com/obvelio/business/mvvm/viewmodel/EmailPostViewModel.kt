/*
 * Sends a string to the email-post repository inside launchOnUI and reports the outcome through
 * operatorResult, the same way ConsignViewModel does.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.repository.EmailPostRespository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class EmailPostViewModel : BaseViewModel() {
    private val emailPostRespository: EmailPostRespository by lazy { EmailPostRespository() }

    val operatorResult = MutableLiveData<OperatorResult>()
    fun emailpost(req: String) {
        launchOnUI {
            val resp = emailPostRespository.emailpost(req)
            val success = resp.code == BaseResp.CODE_SUCCESS
            // LiveData allows setting value directly only on the main thread, so this block must
            // run there.
            operatorResult.value = OperatorResult(success, resp.msg)
        }
    }


}
