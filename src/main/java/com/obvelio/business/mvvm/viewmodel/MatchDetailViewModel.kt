/*
 * Loads match details, a repeat match and a match price for an id and publishes each result in its
 * own LiveData for an observing view. Each method starts a UI coroutine, calls the repository and
 * sets the LiveData inside the fetchData callback. matchDetail and matchAgain show a loading
 * indicator first and hide it after fetchData returns; matchDetailPrice shows none.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.MatchDetailPriceResp
import com.obvelio.business.domain.resp.MatchDetailResp
import com.obvelio.business.mvvm.repository.MatchDetailRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class MatchDetailViewModel : BaseViewModel() {

    private val matchDetailRepository: MatchDetailRepository by lazy { MatchDetailRepository() }

    val matchAgain = MutableLiveData<Any>()
    val matchDetail = MutableLiveData<List<MatchDetailResp>>()
    val matchDetailPrice = MutableLiveData<MatchDetailPriceResp>()

    fun matchDetail(id: Int) {

        showLoading()

        launchOnUI {
            matchDetailRepository.matchDetail(id).fetchData {
                // Only the list inside the response is published, so a null response sets null.
                matchDetail.value = it?.list
            }
            // Runs after fetchData returns in the same coroutine.
            hideLoading()
        }

    }

    fun matchAgain(id: Int) {
        showLoading()
        launchOnUI {
            matchDetailRepository.matchAgain(id).fetchData {
                matchAgain.value=it
            }
            hideLoading()
        }
    }

    fun matchDetailPrice(id: Int) {
        launchOnUI {
            matchDetailRepository.matchDetailPrice(id).fetchData {
                // A null response becomes a default MatchDetailPriceResp, so observers always get
                // a non-null value.
                matchDetailPrice.value=it?:MatchDetailPriceResp()
            }
        }
    }

}
