/*
 * Reads the notification summary and updates the message log for a given type string. Both are
 * direct NetService.apiService calls that return their BaseResp unchanged.
 */
package com.obvelio.business.mvvm.repository

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.resp.NotificationResp
import com.obvelio.business.network.NetService

class NotificationTabRepository {

    suspend fun getNotification(): BaseResp<NotificationResp> =
        NetService.apiService.getNotification()


    suspend fun updateMsgLog(type: String): BaseResp<Any> =
        NetService.apiService.updateMsgLog(type)
}
