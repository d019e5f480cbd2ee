/*
 * Sends a follow request from the shared req object and then passes the caller's params back
 * through followingSuccess. req must be filled in before following is called, since it is sent as
 * is.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.R
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.mvvm.repository.FollowRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.util.ToastUtils

class FollowViewModel : BaseViewModel() {

    private val followRepository by lazy {
        FollowRepository()
    }

    val req = UserChangeReq()

    val followingSuccess by lazy {
        MutableLiveData<Any>()
    }

    /**
     * params is never sent; it is only handed back through followingSuccess when the block given
     * to fetchData runs.
     */
    fun following(params: Any?) {
        showLoading()
        launchOnUI {
            followRepository.follow(req).fetchData {
                ToastUtils.normal(R.string.followSuccess)
                followingSuccess.value = params
            }
            // hideLoading runs after fetchData inside the coroutine, so the loading indicator
            // stays up for the whole request.
            hideLoading()
        }
    }
}
