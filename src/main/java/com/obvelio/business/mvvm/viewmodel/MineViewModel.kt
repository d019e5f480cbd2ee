/*
 * Fetches the user's basic info and "mine" info and publishes each result in its own LiveData for
 * an observing view. Both methods run in a UI coroutine and show no loading indicator. geBasicInfo
 * assigns the value fetchData returns, while getMineInfo sets its value in a callback and then
 * calls finishRefresh.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.MineInfoResp
import com.obvelio.business.domain.resp.UserBasicInfoResp
import com.obvelio.business.mvvm.repository.MineRepository
import com.obvelio.business.mvvm.repository.UserBasicInfoRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class MineViewModel : BaseViewModel() {

    private val userBasicInfoRepository: UserBasicInfoRepository by lazy { UserBasicInfoRepository() }
    private val mineRepository: MineRepository by lazy { MineRepository() }

    val mineInfo = MutableLiveData<MineInfoResp>()
    val userBasicInfo = MutableLiveData<UserBasicInfoResp>()

    fun geBasicInfo() {
        launchOnUI {
            // The value fetchData returns is assigned as is, with no null default.
            userBasicInfo.value = userBasicInfoRepository.getUserBasicInfo().fetchData()
        }
    }

    // Renamed on the JVM so it does not clash with the getter of the mineInfo property
    @JvmName("getMineInfo_2")
    fun getMineInfo() {
        launchOnUI {
            mineRepository.getMineInfo().fetchData {
                mineInfo.value = it
            }
            // Runs after fetchData returns in the same coroutine.
            finishRefresh()
        }
    }

}
