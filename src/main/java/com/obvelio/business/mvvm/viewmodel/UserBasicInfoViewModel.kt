/*
 * Loads and updates the user's basic profile through the repository and keeps the latest profile
 * in userBasicInfo. Both calls run inside launchOnUI and write the same LiveData, so observers see
 * whichever call wrote last.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.UpdateUserInfoReq
import com.obvelio.business.domain.resp.UserBasicInfoResp
import com.obvelio.business.mvvm.repository.UserBasicInfoRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class UserBasicInfoViewModel : BaseViewModel() {


    private val userBasicInfoRepository: UserBasicInfoRepository by lazy { UserBasicInfoRepository() }

    val userBasicInfo = MutableLiveData<UserBasicInfoResp>()

    fun geBasicInfo() {
        launchOnUI {
            userBasicInfo.value = userBasicInfoRepository.getUserBasicInfo().fetchData()
        }
    }

    fun updateUserInfo(req: UpdateUserInfoReq) {
        launchOnUI {
            var resp: BaseResp<UserBasicInfoResp> = userBasicInfoRepository.updateUserInfo(req)
            // Only a response whose code equals CODE_SUCCESS replaces the stored profile; with any
            // other code, observers keep the previous value.
            if (resp.code == BaseResp.CODE_SUCCESS) {
                userBasicInfo.value = resp.data
            }


        }
    }


}
