/*
 * Checks whether an account is bound and exposes the answer as a Boolean LiveData.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.mvvm.repository.ChatRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class ChatViewModel : BaseViewModel() {

    private val chatRepository by lazy { ChatRepository() }

    //是否绑定阿里账户
    val checkAccount = MutableLiveData<Boolean>()

    fun checkAccount() {
        launchOnUI {
            val result = chatRepository.checkAccount().fetchData()
            // Any non-null fetch result counts as bound; a null result yields false.
            checkAccount.value = result != null
        }
    }

}
