/*
 * Fetches banners for a single reusable request and publishes the resulting list through
 * observable state.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.BannerReq
import com.obvelio.business.domain.resp.BannerResp
import com.obvelio.business.mvvm.repository.BannerRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class BannerViewModel : BaseViewModel() {

    private val bannerRepository: BannerRepository by lazy { BannerRepository() }

    /**
     * The same request instance is sent on every getBanner call.
     */
    val req = BannerReq()
    val bannerResp = MutableLiveData<List<BannerResp>>()

    fun getBanner() {
        launchOnUI {
            // bannerResp changes only when fetchData invokes this callback.
            bannerRepository.getBanner(req).fetchData {
                bannerResp.value = it
            }
        }
    }
}
