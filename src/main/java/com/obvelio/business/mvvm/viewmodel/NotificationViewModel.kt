package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.NotificationResp
import com.obvelio.business.mvvm.repository.NotificationTabRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class NotificationViewModel : BaseViewModel() {
    private val notificationTabRepository by lazy { NotificationTabRepository() }

    val notification = MutableLiveData<NotificationResp>()

    /**
     * The newest notice and the unread count of each category.
     */
    fun getNotification() {
        launchOnUI {
            notificationTabRepository.getNotification().fetchData {
                notification.value = it
            }
        }
    }

    /**
     * Marks a category read: 1 system, 2 comments, 3 likes, 4 follows.
     */
    fun updateMsgLog(type: Int) {
        launchOnUI {
            notificationTabRepository.updateMsgLog(type.toString())
        }
    }
}
