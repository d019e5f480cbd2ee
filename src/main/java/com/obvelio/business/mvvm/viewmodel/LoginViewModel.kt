/*
 * Runs login calls in launchOnUI and posts the outcomes to LiveData for the screen. Code sending
 * reports fixed text, mobile login posts the response data as is, and one-key login first stores
 * the token and user and signs into IM.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.LoginReq
import com.obvelio.business.domain.LoginResp
import com.obvelio.business.domain.req.OneKeyLoginReq
import com.obvelio.business.mvvm.activity.chat.im.IMManager
import com.obvelio.business.mvvm.repository.LoginRepository
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class LoginViewModel : BaseViewModel() {

    val loginRepository by lazy { LoginRepository() }
    val loginResult: MutableLiveData<LoginResp> = MutableLiveData()
    val sendCodeResult: MutableLiveData<String> = MutableLiveData();

    fun sendcode(mobile: String, areacode: String) {
        launchOnUI {
            val resp = loginRepository.sendcode(mobile,areacode);
            if (resp.code == BaseResp.CODE_SUCCESS) {
                sendCodeResult.value = "发送成功";
            } else {
                sendCodeResult.value = "发送失败";
            }
        }
    }

    fun mobilelogin(req: LoginReq) {
        launchOnUI {
            // Unlike onekeylogin, this stores no token or user.
            loginResult.value = loginRepository.mobilelogin(req).fetchData();
        }
    }

    fun onekeylogin(req: OneKeyLoginReq) {
        launchOnUI {
            val resp = loginRepository.onekeylogin(req).fetchData()
            if (resp != null){
                UserInfoUtils.updateToken(resp.token);
                // Stores a copy of the returned user rather than the response's own object.
                resp.userinfo?.copy()?.let {
                    UserInfoUtils.updateUser(it);
                };

                IMManager.login();
            }
            // Posted even when null, so observers must handle a failed login.
            loginResult.value = resp;
        }
    }
}
