/*
 * Loads app configuration into observable state and runs a background auto-login whose outcome
 * updates or clears the stored session in UserInfoUtils.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.AppConfigResp
import com.obvelio.business.mvvm.repository.AutoLoginRepository
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.exception.ExceptionHandler
import com.obvelio.lib_core.util.L
import kotlinx.coroutines.launch

class AutoLoginViewModel : BaseViewModel() {
    val autoLoginRepository: AutoLoginRepository by lazy { AutoLoginRepository() }

    /**
     * Stays empty until getAppConfig assigns the fetched config.
     */
    val configResp = MutableLiveData<AppConfigResp>()

    fun getAppConfig() {
        launchOnUI {
            configResp.value = autoLoginRepository.getappconfig().fetchData()
        }
    }

    /**
     * A success code with data stores the new token and user; a success without data, any other
     * code, or a thrown exception each logs the user out.
     */
    fun autoLogin() {
        viewModelScope.launch {
            try {
                val resp = autoLoginRepository.autologin()
                if (resp.code == BaseResp.CODE_SUCCESS) {
                    resp.data?.apply {
                        UserInfoUtils.updateToken(token)
                        UserInfoUtils.updateUser(userinfo)
                    } ?: kotlin.run {
                        UserInfoUtils.logout()
                    }
                } else {
                    UserInfoUtils.logout()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                UserInfoUtils.logout()
                val responseThrowable = ExceptionHandler.handleException(e)
                L.d("Login Exception：${responseThrowable.code},${responseThrowable.msg}")
            }
        }
    }
}
