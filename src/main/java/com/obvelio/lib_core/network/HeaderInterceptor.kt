/*
 * Adds an authorization token, an OS tag and the app version name as headers to each request
 * passing through the OkHttp chain.
 */
package com.obvelio.lib_core.network

import com.obvelio.lib_core.LibCore
import com.obvelio.lib_core.util.AppInfoUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @role 此处写全局的请求头信息
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // With no token the header is still sent, with an empty value.
        requestBuilder.addHeader("Authorization", TokenUtils.token ?: "")
        requestBuilder.addHeader("os", "androidapp")
        requestBuilder.addHeader("version", AppInfoUtils.getVersionName(LibCore.mContext).toString())
        return chain.proceed(requestBuilder.build())
    }
}
