/*
 * Backs the verify-code login and phone-change screens: each method runs a
 * VerifyCodeLoginRespository call inside launchOnUI and posts the outcome to one of four
 * MutableLiveData fields for the UI to observe. wxBindPhone and mobilelogin share loginResult and
 * save the returned token through UserInfoUtils. Changing the phone is two steps, verifyOldPhone
 * then bindNewPhone, and both send ChangeMobileReq to the same changemobile call.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.BindWxLoginReq
import com.obvelio.business.domain.LoginReq
import com.obvelio.business.domain.LoginResp
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.domain.req.ChangeMobileReq
import com.obvelio.business.domain.resp.ChangeMobileResp
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.domain.resp.SendVerifyCodeResult
import com.obvelio.business.mvvm.repository.VerifyCodeLoginRespository
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class VerifyCodeLoginViewModel : BaseViewModel() {
    private val verifyCodeLogin by lazy { VerifyCodeLoginRespository() }
    val loginResult = MutableLiveData<LoginResp>()
    val verifyOldPhoneResult = MutableLiveData<OperatorResult>()
    val verifyNewPhoneResult = MutableLiveData<ChangeMobileResp>()
    val sendCodeResult = MutableLiveData<SendVerifyCodeResult>()


    fun sendcode(req: SendCodeReq) {
        launchOnUI {
            // The result is posted on both success and failure: the flag is whether code equals
            // BaseResp.CODE_SUCCESS, and the server message is passed along unchanged.
            verifyCodeLogin.sendcode(req).let {
                // 1511200 is the server's success code
                sendCodeResult.value = SendVerifyCodeResult(it.code == BaseResp.CODE_SUCCESS, it.msg)
            }
        }
    }

    fun wxBindPhone(req: BindWxLoginReq) {
        launchOnUI {
            // When fetchData() yields null, nothing is posted and no token or user is stored.
            verifyCodeLogin.wxBindPhone(req).fetchData()?.let {
                loginResult.value = it
                UserInfoUtils.updateToken(it.token)
                UserInfoUtils.updateUser(it.userinfo)
            }
        }
    }

    fun mobilelogin(req: LoginReq) {
        launchOnUI {
            verifyCodeLogin.mobilelogin(req).fetchData()?.let {
                loginResult.value = it
                // Only the token is stored here, so any user saved earlier through UserInfoUtils
                // is left unchanged.
                UserInfoUtils.updateToken(it.token)
            }
        }
    }
    /**
     * 修改手机第一步-验证旧手机
     */
    fun verifyOldPhone(req : ChangeMobileReq){
        launchOnUI {
            verifyCodeLogin.changemobile(req).let {
                // String concatenation always gives a non-null message, so a null msg arrives as
                // the text null.
                verifyOldPhoneResult.value = OperatorResult(it.code == BaseResp.CODE_SUCCESS, "" + it.msg)
            }
        }
    }

    /**
     * 修改手机第二步-绑定新手机
     */
    fun bindNewPhone(req : ChangeMobileReq){
        launchOnUI {
            // Unlike the first step, this unwraps the response data, so a null payload posts
            // nothing.
            verifyCodeLogin.changemobile(req).fetchData()?.let {
                verifyNewPhoneResult.value = it
            }
        }
    }
}
