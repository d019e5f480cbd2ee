/*
 * Publishes results to observers through two LiveData fields: getbindthirdlist fills listResult
 * with the repository's BindListResp list, and changeopenthirdaccount turns the response code into
 * an OperatorResult. Both run inside launchOnUI and share one lazily built repository.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.UnBindThirdReq
import com.obvelio.business.domain.resp.BindListResp
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.repository.AccountSecurityRespository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class AccountSecurityViewModel : BaseViewModel() {
    private val accountSecurityRespository:AccountSecurityRespository by lazy {
        AccountSecurityRespository()
    }

    val listResult = MutableLiveData<List<BindListResp>>()

    val operatorResult = MutableLiveData<OperatorResult>()

    fun getbindthirdlist(){
        launchOnUI {
            // This assigns value rather than calling postValue, so it relies on this coroutine
            // running on the main thread.
            listResult.value = accountSecurityRespository.getbindthirdlist().fetchData()
        }
    }

    fun changeopenthirdaccount(req:UnBindThirdReq){
        launchOnUI {
            var result = accountSecurityRespository.changeopenthirdaccount(req)
            // 1511200 marks a successful operation
            if(result.code==BaseResp.CODE_SUCCESS){
                operatorResult.value = OperatorResult(true,"操作成功")
            }else{
                // Any code other than CODE_SUCCESS counts as a failure, and the server's msg is
                // passed on for display.
                operatorResult.value = OperatorResult(false,result.msg)
            }
        }
    }
}
