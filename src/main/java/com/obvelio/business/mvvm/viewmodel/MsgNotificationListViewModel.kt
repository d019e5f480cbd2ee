/*
 * Pages one notification category for a refreshable list. The shared RefreshListViewModel calls
 * loadByPage with a page number, which is written into the host's request before the repository
 * call.
 */
package com.obvelio.business.mvvm.viewmodel

import com.obvelio.business.domain.resp.MsgNotificationListReq
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.mvvm.repository.MsgNotificationListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class MsgNotificationListViewModel : RefreshListViewModel() {
    private val msgNotificationListRepository by lazy { MsgNotificationListRepository() }

    /**
     * Set by each host before loading; its type picks the category.
     */
    var req: MsgNotificationListReq? = null

    override suspend fun loadByPage(page: Int): List<MsgNotificationListResp>? {
        // Until a host sets req, every load gives null instead of a list.
        val req = this.req ?: return null
        // The host's own request object is changed here, so its page field follows the latest
        // load.
        req.page = page
        return msgNotificationListRepository.getNotification(req).fetchData()?.list
    }
}
