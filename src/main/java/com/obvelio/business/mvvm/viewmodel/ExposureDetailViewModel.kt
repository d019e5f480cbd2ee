/*
 * Loads one exposure detail and performs a follow action, exposing each outcome as LiveData.
 * getDetail sends the shared exposureDetailReq, which callers fill in first, and stores the
 * fetched data in detailResp. following shows a loading state, then sends the request. It shows a
 * toast and emits the payload from inside the fetchData callback.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.R
import com.obvelio.business.domain.resp.ExposureDetailReq
import com.obvelio.business.domain.resp.ExposureDetailResp
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.mvvm.repository.ExposureDetailRepository
import com.obvelio.business.mvvm.repository.UserListRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.util.ToastUtils

class ExposureDetailViewModel : BaseViewModel() {
    private val exposureDetailRepository by lazy { ExposureDetailRepository() }

    private val userListRepository by lazy { UserListRepository() }

    val detailResp = MutableLiveData<ExposureDetailResp>()

    val followingSuccess by lazy { MutableLiveData<Any>() }

    /**
     * One lazily built request is reused by every getDetail call, so set its fields before each
     * call.
     */
    val exposureDetailReq by lazy { ExposureDetailReq() }


    fun getDetail() {
        launchOnUI {
            detailResp.value = exposureDetailRepository.getExposureDetail(exposureDetailReq).fetchData()
        }
    }

    fun following(req: UserChangeReq) {
        showLoading()

        launchOnUI {
            userListRepository.opfanandfocusaction(req).fetchData {
                ToastUtils.normal(R.string.followSuccess)
                followingSuccess.value = it
            }
            // This sits after fetchData rather than inside its callback, so loading is cleared
            // even when that callback does not run.
            hideLoading()
        }
    }

}
