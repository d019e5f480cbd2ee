/*
 * Sends a WxLoginReq through the repository inside launchOnUI and posts a LoginResp built from the
 * response code to loginResult for observers.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.LoginResp
import com.obvelio.business.domain.req.WxLoginReq
import com.obvelio.business.mvvm.repository.WxLoginRespository
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class WxLoginViewModel : BaseViewModel() {

    private val wxLoginRespository by lazy {
        WxLoginRespository()
    }

    val loginResult=MutableLiveData<LoginResp>()

    fun openlogin(req: WxLoginReq){
        launchOnUI {

            val resp=wxLoginRespository.openlogin(req)
            // Only CODE_SUCCESS stores the token through UserInfoUtils. Code 1511912 also reports
            // success, but with an empty token and no user info. Any other code reports failure
            // and carries resp.msg.
            when(resp.code){
                1511912 -> {
                    loginResult.value= LoginResp((true),"",null)
                }
                BaseResp.CODE_SUCCESS->{
                    loginResult.value= LoginResp((true),resp.data?.token,resp.data?.userinfo)
                    UserInfoUtils.updateToken(resp.data?.token)
                }
                else -> loginResult.value= LoginResp((false),"",null,resp.msg)
            }
        }

    }

}
