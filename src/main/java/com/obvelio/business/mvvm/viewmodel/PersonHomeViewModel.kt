/*
 * Loads a user's homepage info for the given request and stores the fetchData result in
 * userBasicInfo for observers; unlike the payment screen, no loading indicator is shown.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.req.PersonHomeReq
import com.obvelio.business.domain.resp.PersonHomeResp
import com.obvelio.business.mvvm.repository.PersonHomeRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class PersonHomeViewModel : BaseViewModel() {

    private val personHomeRepository: PersonHomeRepository by lazy { PersonHomeRepository() }

    val userBasicInfo = MutableLiveData<PersonHomeResp>()

    fun homepageinfo(req: PersonHomeReq) {
        launchOnUI {
            userBasicInfo.value = personHomeRepository.homepageinfo(req).fetchData()
        }
    }

}
