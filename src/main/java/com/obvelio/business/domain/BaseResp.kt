/*
 * Response envelope whose fetchData overloads route a result by code. Success hands data on,
 * TOKEN_OUT shows a toast and calls relogin, and any other code goes to a failure handler or
 * toast.
 */
package com.obvelio.business.domain

import com.obvelio.business.R
import com.obvelio.business.common.checklogin.LoginManager
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.ToastUtils

/**
 * desc   : 响应数据的基类
 */
open class BaseResp<T> {
    companion object {
        const val CODE_SUCCESS = 1511200
        const val TOKEN_OUT = 1511504
    }

    var expiretime = 0
        private set
    var code = 0
        private set
    var msg: String? = null
        private set
    var data: T? = null
        private set

    /**
     * Either callback may be null; on TOKEN_OUT neither callback is invoked.
     */
    fun fetchData(
        success: ((T?) -> Unit)?,
        failed: ((BaseResp<T>) -> Unit)?
    ) {
        when (code) {
            CODE_SUCCESS -> {
                success?.invoke(data)
            }
            TOKEN_OUT -> {
                reLogin()
            }
            else -> {
                failed?.invoke(this)
            }
        }
    }

    /**
     * Failure handler used by the one-callback overload; shows msg as a normal toast.
     */
    val defaultFailed: (BaseResp<T>?) -> Unit = {body: BaseResp<T>? ->
        ToastUtils.normal(body?.msg)
    }

    fun fetchData(success: ((T?) -> Unit)?) {
        fetchData(success, defaultFailed)
    }

    /**
     * Returns null both on TOKEN_OUT and on other failures, so null alone can't distinguish
     * failure from successful null data.
     */
    fun fetchData(): T? {
        return when (code) {
            CODE_SUCCESS -> data
            TOKEN_OUT -> {
                reLogin()
                null
            }
            else -> {
                L.e("not success : $code $msg $data")
                ToastUtils.error(msg)
                null
            }
        }
    }


    private fun reLogin() {
        ToastUtils.normal(R.string.tokenTimeOut)
        LoginManager.reLogin()
    }
}
