/*
 * Feeds paged order results to a refreshable list by writing the page number onto one reused
 * request object.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.OrderListReq
import com.obvelio.business.mvvm.repository.OrderListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class OrderListViewModel : RefreshListViewModel() {

    private val orderListRepository by lazy { OrderListRepository() }

    /**
     * Created once, so any other fields set on it keep their values across page loads.
     */
    val req by lazy {
        OrderListReq()
    }

    override suspend fun loadByPage(page: Int): Any? {
        req.page = page
        return orderListRepository.getOrderList(req).data?.list
    }
}
