/*
 * Runs two repository calls for a product dialog inside launchOnUI and publishes each result
 * through its own LiveData. getproductsizelist posts the fetched list to productList. batchadd
 * turns the response code into an OperatorResult on operatorResult. Observers of each LiveData see
 * only its latest value.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.ProductListDialogReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.domain.resp.ProductListDialogResp
import com.obvelio.business.mvvm.repository.ProductListDialogRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class ProductListDialogViewModel: BaseViewModel() {



    val productListDialogRepository by lazy {
        ProductListDialogRepository()
    }

    val productList = MutableLiveData<List<ProductListDialogResp>?>()
    val operatorResult = MutableLiveData<OperatorResult>()

    fun getproductsizelist(req: String){
        launchOnUI {
            val resp = productListDialogRepository.getproductsizelist(req)
            // productList has a nullable type, so whatever fetchData returns, null included, is
            // posted as is.
            productList.value = resp.fetchData()
        }
    }


    fun batchadd(req: ProductListDialogReq){
        launchOnUI {
            val resp = productListDialogRepository.batchadd(req)
            // Only CODE_SUCCESS counts as success and posts a fixed message. Any other code posts
            // failure with the response msg, so observers get a result either way.
            if(resp.code==BaseResp.CODE_SUCCESS){
                operatorResult.value  = OperatorResult(true, "操作成功")
            }else{
                operatorResult.value  = OperatorResult(false, resp.msg)
            }
         }
    }


}
