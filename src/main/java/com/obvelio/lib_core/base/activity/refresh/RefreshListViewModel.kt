package com.obvelio.lib_core.base.activity.refresh

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException

import com.obvelio.lib_core.base.mvvm.BaseViewModel
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.ToastUtils

/**
 * 【ViewModel 基类】
 * 封装通用的分页加载逻辑和状态管理。
 */
abstract class RefreshListViewModel : BaseViewModel() {

    // UI 绑定的数据列表
    // Subclasses name no element type; List<Nothing> reaches Java as a raw List, read by each host as its T.
    val dataList = MutableLiveData<List<Nothing>>()

    // UI 绑定的加载状态
    val loadStatus = MutableLiveData<LoadState>()

    // 加载数据（分页入口）
    // page：请求页码
    // isRefresh：是否是下拉刷新操作
    fun loadData(page: Int, isRefresh: Boolean = false) {
        // 使用 launchOnUI 启动协程
        launchOnUI {
            // A refresh takes priority over the page number. A refresh of page 3 still reports
            // REFRESHING, and its empty or failed result is treated like page 1.
            if (isRefresh) {
                loadStatus.value = LoadState.REFRESHING
            } else if (page == 1) {
                loadStatus.value = LoadState.FIRST_LOADING
            } else {
                loadStatus.value = LoadState.LOADING_MORE
            }

            try {
                // 调用抽象方法，由子类实现具体的网络请求

                val newData = loadByPage(page) as List<Nothing>?

                // 数据处理和状态更新
                if (newData.isNullOrEmpty()) {
                    // 数据为空
                    if (isRefresh || page == 1) {
                        // A null result counts as empty, the same as an empty list.
                        loadStatus.value = LoadState.EMPTY
                    } else {
                        // 没有更多数据
                        loadStatus.value = LoadState.LOAD_NO_MORE
                    }
                } else {
                    // 请求成功
                    loadStatus.value = LoadState.SUCCESS
                    // Each page replaces dataList instead of appending to it. SUCCESS is posted
                    // before the new list.
                    dataList.value = newData
                }

            } catch (e: CancellationException) {
                // The view model was cleared: not a failure, so no toast and no status change.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // dataList is left unchanged on failure, so any previously shown data stays.
                L.e("列表页数据网络请求错误：${e.localizedMessage}")
                ToastUtils.error(e.localizedMessage)

                // 统一状态更新
                if (isRefresh || page == 1) {
                    // 刷新或第一页加载失败
                    loadStatus.value = LoadState.ERROR
                } else {
                    // 加载下一页失败
                    loadStatus.value = LoadState.LOAD_MORE_ERROR
                }
            }
        }
    }

    // 抽象方法，子类必须实现：执行具体的网络请求（成功时返回列表，失败时抛出异常）
    abstract suspend fun loadByPage(page: Int): Any?
}
