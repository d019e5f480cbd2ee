/*
 * Backs a paged, refreshable instock list: the RefreshListViewModel base asks loadByPage for each
 * page, and batchdelete removes selected entries and reports the outcome through operatorResult.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.DeleteInstockListReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.repository.InstockListRepository
import com.obvelio.lib_core.base.activity.refresh.BasePageReq
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class PlanInstockListViewModel : RefreshListViewModel() {
    val instockListRepository: InstockListRepository by lazy { InstockListRepository() }

    //更多多选操作
    val operatorResult = MutableLiveData<OperatorResult>()

    /**
     * Builds a fresh page request with only the page number set and returns the response's list,
     * or null when fetchData gives null.
     */
    override suspend fun loadByPage(page: Int): List<Any>? {
        return instockListRepository.findpage(BasePageReq().apply {
            this.page = page
        }).fetchData()?.list
    }

    fun batchdelete(req: DeleteInstockListReq) {
        launchOnUI {
            val resp = instockListRepository.batchdelete(req)
            // 1511200 is the server's success code
            if (resp.code == BaseResp.CODE_SUCCESS) {
                operatorResult.value = OperatorResult(true, "操作成功")
            } else {
                // Any other code fails the operation and passes the server's msg on as the
                // message.
                operatorResult.value = OperatorResult(false, resp.msg)
            }
        }
    }
}
