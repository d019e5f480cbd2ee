/*
 * Runs logout through the settings repository and publishes the outcome to a LiveData, with
 * loading shown around the call.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.mvvm.repository.SetRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class SettingModel : BaseViewModel() {
    private val setRepository: SetRepository by lazy { SetRepository() }
    val logoutResult = MutableLiveData<Any?>()

    fun logout() {
        showLoading()
        launchOnUI {
            // Assigned directly from fetchData() rather than through a callback, so observers may
            // see a null result.
            logoutResult.value = setRepository.logout().fetchData()
            hideLoading()
        }
    }
}
