/*
 * Sends verification codes and performs SMS-code and one-key logins. Unlike most repositories
 * here, it calls RetrofitManager.getInstance().create(ApiService::class.java) on every request
 * instead of using NetService.apiService.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.LoginReq
import com.obvelio.business.domain.LoginResp
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.domain.req.OneKeyLoginReq
import com.obvelio.business.network.ApiService
import com.obvelio.lib_core.network.RetrofitManager

class LoginRepository {

    // 验证码
    suspend fun sendcode(
        mobile: String,
        areacode: String,
    ): BaseResp<Any> {
        // Packs mobile and areacode into SendCodeReq in that order. Swapping the two String
        // arguments would still compile but send the wrong values.
        return RetrofitManager.getInstance().create(ApiService::class.java)
            .sendcode(SendCodeReq(mobile, areacode))
    }

    // 短信验证码登录
    suspend fun mobilelogin(req: LoginReq): BaseResp<LoginResp> {
        return RetrofitManager.getInstance().create(ApiService::class.java).mobilelogin(req)
    }

    //运营商一键登录
    suspend fun onekeylogin(req: OneKeyLoginReq): BaseResp<LoginResp> {
        return RetrofitManager.getInstance().create(ApiService::class.java).onekeylogin(req)
    }
}
