/*
 * Loads outbound stock details and a stock details list through one repository. Each result goes
 * to its own LiveData for observers. Each call launches its work through launchOnUI and assigns
 * the fetched value to the matching LiveData.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.req.ApplyOutputReq
import com.obvelio.business.domain.resp.ApplyOutputResp
import com.obvelio.business.domain.resp.OutputDetailsResp
import com.obvelio.business.mvvm.repository.OutputRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class OutputDetailsViewModel:BaseViewModel() {

    private val outputRepository by lazy { OutputRepository() }

    val outputDetailsResp = MutableLiveData<OutputDetailsResp>()
    val applyOutputResp = MutableLiveData<ApplyOutputResp>()



    fun outstockdetails(req:Int){
        launchOnUI {
            // LiveData's value setter must run on the main thread, so this assignment depends on
            // launchOnUI running there.
            outputDetailsResp.value = outputRepository.outstockdetails(req).fetchData()
        }
    }



    fun getstockdetailslist(req:ApplyOutputReq){
        launchOnUI {
            applyOutputResp.value = outputRepository.getstockdetailslist(req).fetchData()
        }
    }





}
