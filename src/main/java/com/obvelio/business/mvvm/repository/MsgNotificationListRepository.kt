/*
 * Retrieves message notifications for a MsgNotificationListReq through
 * NetService.apiService.getMsgNotificationList and returns the BaseListResp exactly as the API
 * gives it.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.resp.MsgNotificationListReq
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.network.NetService

class MsgNotificationListRepository {

    suspend fun getNotification(req: MsgNotificationListReq): BaseListResp<MsgNotificationListResp> =
        NetService.apiService.getMsgNotificationList(req)
}
