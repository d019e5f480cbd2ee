/*
 * Supplies paged fan or follow lists to RefreshListViewModel through loadByPage and runs follow or
 * unfollow actions, reporting their outcome through changeStatus. type selects which list each
 * page request asks for, so it must be set before pages load.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.UserListReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.domain.resp.User
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.mvvm.repository.UserListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

import kotlinx.coroutines.launch

class UserListViewModel : RefreshListViewModel() {

    /**
     * Defaults to 2 and is copied into each new page request.
     */
    var type: Int = 2
    val userListRepository: UserListRepository by lazy { UserListRepository() }
    val changeStatus = MutableLiveData<OperatorResult>()

    override suspend fun loadByPage(page: Int): List<User>? {

        val userListReq = UserListReq(type)
        userListReq.page = page
        // Returns null when fetchData yields null, otherwise that page's list.
        return userListRepository.getfansandfocuslist(userListReq).fetchData()?.list


    }

    /**
     * 关注或取消关注
     */
    fun changeOperator(req: UserChangeReq) {
        viewModelScope.launch {
           val resp =  userListRepository.opfanandfocusaction(req)
           // Success is true only when the code equals CODE_SUCCESS; the server message is passed
           // along either way.
           changeStatus.value =  OperatorResult(resp.code == BaseResp.CODE_SUCCESS, resp.msg)
        }
    }


}
