/*
 * Runs each repository call inside launchOnUI and publishes its outcome through a LiveData for
 * observers. Binding and updating share operetorResult, so an observer cannot tell which of the
 * two produced a result. Checking and wallet lookup each write fetchData() of their response to
 * their own LiveData.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.BindZfbReq
import com.obvelio.business.domain.req.WalletMoneyReq
import com.obvelio.business.domain.resp.CheckBindResp
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.domain.resp.WalletMoneyResp
import com.obvelio.business.mvvm.repository.BindZfbRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class BindZfbViewModel : BaseViewModel() {

    /**
     * Created on first use, then shared by all four calls.
     */
    private val bindZfbRepository by lazy { BindZfbRepository() }

    //绑定结果 或 修改绑定结果
    val operetorResult = MutableLiveData<OperatorResult>()

    //查询绑定情况结果
    val checkBindResult = MutableLiveData<CheckBindResp>()

    //钱包库存结果
    val walletMoneyResult = MutableLiveData<WalletMoneyResp>()

    //绑定支付宝账号
    fun bindaccount(req: BindZfbReq) {
        launchOnUI {
            bindZfbRepository.bindaccount(req).apply {
                // Success becomes (true, ""), which drops the response msg. Any other code keeps
                // msg, so the failure text reaches the observer.
                operetorResult.value = if (code == BaseResp.CODE_SUCCESS) {
                    OperatorResult(true, "")
                } else {
                    OperatorResult(false, msg)
                }
            }
        }
    }

    //修改绑定支付宝账号
    fun updateaccountnumber(req: BindZfbReq) {
        launchOnUI {
            bindZfbRepository.updateaccountnumber(req).apply {
                operetorResult.value = if (code == BaseResp.CODE_SUCCESS) {
                    OperatorResult(true, "")
                } else {
                    OperatorResult(false, msg)
                }
            }
        }
    }

    //查询商家绑定支付宝的情况
    fun check() {
        launchOnUI {
            // LiveData only allows value to be assigned directly on the main thread.
            checkBindResult.value = bindZfbRepository.checkbind().fetchData()
        }
    }

    //查询钱包库存
    fun inventoryWallet(req: WalletMoneyReq) {
        launchOnUI {
            walletMoneyResult.value = bindZfbRepository.inventoryWallet(req).fetchData()
        }
    }
}
