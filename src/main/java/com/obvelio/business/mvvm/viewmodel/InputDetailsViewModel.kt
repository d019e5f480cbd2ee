/*
 * Loads one in-stock detail record for the integer it is given and publishes it through
 * inputDetailsResp for observers.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.InputDetailsResp
import com.obvelio.business.mvvm.repository.InputRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class InputDetailsViewModel : BaseViewModel() {

    private val inputRepository by lazy {
        InputRepository()
    }

    val inputDetailsResp = MutableLiveData<InputDetailsResp>()

    /**
     * No loading indicator is shown here, and whatever fetchData returns is assigned straight to
     * inputDetailsResp.
     */
    fun getinstockdetailed(req: Int) {
        launchOnUI {
            inputDetailsResp.value = inputRepository.getinstockdetailed(req).fetchData()
        }
    }
}
