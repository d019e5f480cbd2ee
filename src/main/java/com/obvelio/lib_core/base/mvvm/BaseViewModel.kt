/*
 * Base view model that reports loading-dialog and pull-to-refresh state to its view through two
 * LiveData fields holding integer codes, and runs coroutines whose failures become a closed
 * dialog, a finished refresh, a log line and an error toast.
 */
package com.obvelio.lib_core.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvelio.lib_core.exception.ExceptionHandler
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    val loadingDialog = MutableLiveData<Int>()
    val refreshStatus = MutableLiveData<Int>()

    companion object {
        // LOADING_SHOW and REFRESH_FINISH share the value 1, so observers tell them apart by which
        // LiveData fired, not by the value.
        const val LOADING_SHOW = 1
        const val LOADING_SHOW_PLUS = 2
        const val LOADING_HIDE = 3
        const val REFRESH_FINISH = 1
    }

    fun finishRefresh() {
        refreshStatus.value = REFRESH_FINISH
    }

    fun showLoading() {
        showLoading(cancelable = true)
    }

    /**
     * setValue works only on the main thread, so callers of these methods must be on it.
     */
    fun showLoading(cancelable: Boolean) {
        loadingDialog.setValue(if (cancelable) LOADING_SHOW else LOADING_SHOW_PLUS)
    }

    fun hideLoading() {
        loadingDialog.setValue(LOADING_HIDE)
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                // The view model was cleared: no error to report, and its LiveData stays as it is.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // Both resets run before the exception is mapped, so the view leaves its busy
                // state before any message is shown.
                hideLoading()
                finishRefresh()
                //开始统一处理异常操作
                val responseException: ExceptionHandler.ResponseException = ExceptionHandler.handleException(e)
                L.d("BaseViewModel Exception：" + responseException.code + "==" + responseException.msg)
                ToastUtils.error("${responseException.code}:${responseException.msg}")
            }
        }
    }
}
