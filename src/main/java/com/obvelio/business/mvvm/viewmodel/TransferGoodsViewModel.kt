/*
 * Requests an unread match count for the given type from the repository inside launchOnUI,
 * publishes it through matchNum for observers, then calls finishRefresh.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.mvvm.repository.TransferGoodsRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

/**
 * 未读匹配数目
 */
class TransferGoodsViewModel : BaseViewModel() {
    private val transferGoodsRepository: TransferGoodsRepository by lazy { TransferGoodsRepository() }

    val matchNum = MutableLiveData<Int>()


    /**
     * type is passed unchanged to the repository request.
     */
    fun getMatchNum(type:Int) {
        launchOnUI {
            transferGoodsRepository.getMatchNum(type).fetchData {
                matchNum.value = it
            }
            finishRefresh()
        }
    }
}
