/*
 * Loads product details, specs, share posters, ask confirmations and match data for one screen.
 * Each public method runs a launchOnUI block, calls one repository method and stores the fetched
 * result in its own MutableLiveData for the UI to observe. The methods share no state besides
 * these fields, so they can be called in any order.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.req.ConfirmAskReq
import com.obvelio.business.domain.req.MatchUserReq
import com.obvelio.business.domain.req.SharePosterReq
import com.obvelio.business.domain.resp.ConfirmAskResp
import com.obvelio.business.domain.resp.GoodDetail
import com.obvelio.business.domain.resp.MatchListResp
import com.obvelio.business.domain.resp.SharePosterResp
import com.obvelio.business.domain.resp.TransGoodDetails
import com.obvelio.business.domain.resp.UserList
import com.obvelio.business.mvvm.repository.TransGoodDetailsRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class TransGoodDetailsViewModel : BaseViewModel() {

    /**
     * Built by lazy on first use, so a view model that never fetches creates no repository.
     */
    private val transGoodDetailsRepository by lazy {
        TransGoodDetailsRepository()
    }

    /**
     * These fields are var. If one is replaced with a new MutableLiveData, observers stay attached
     * to the old instance and miss later values.
     */
    var goodsdetail = MutableLiveData<TransGoodDetails>()//商品详情
    var goodsize = MutableLiveData<GoodDetail>()//商品规格
    var share = MutableLiveData<SharePosterResp>()//商品分享
    var confirmadd = MutableLiveData<ConfirmAskResp>()//确认求购
    var matchdetail = MutableLiveData<List<MatchListResp>>()//匹配详情
    var userlist = MutableLiveData<List<UserList>>()//匹配人数列表

    /**
     * 商品详情
     */
    fun goodsdetail(sku: String, type: Int) {
        launchOnUI {
            // The value is set inside the fetchData callback here, while every other method
            // assigns fetchData's return value directly.
            transGoodDetailsRepository.goodsdetail(sku, type).fetchData {
                goodsdetail.value = it
            }
        }
    }

    /**
     * 匹配详情
     */
    fun matchdetail(req: Int) {
        launchOnUI {
            // If fetchData yields null, ?.list posts null rather than an empty list, so observers
            // must handle both.
            matchdetail.value =
                transGoodDetailsRepository.matchdetail(req).fetchData()?.list
        }
    }

    /**
     * 匹配用户
     */
    fun matchusers(req: MatchUserReq) {
        launchOnUI {
            // As in matchdetail, userlist receives null when fetchData yields null.
            userlist.value =
                transGoodDetailsRepository.matchusers(req).fetchData()?.list
        }
    }

    /**
     * 商品规格
     */
    fun goodsize(sku: String) {
        launchOnUI {
            // The fetchData type is the repository's GoodDetail.
            goodsize.value =
                transGoodDetailsRepository.goodsize(sku).fetchData()
        }
    }

    /**
     * 确认求购
     */
    fun confirmadd(req: ConfirmAskReq) {
        launchOnUI {
            // Whatever fetchData returns, null included, replaces any earlier confirmation held
            // here.
            confirmadd.value =
                transGoodDetailsRepository.confirmadd(req).fetchData()
        }
    }

    /**
     * 商品分享
     */
    fun shareposter(req: SharePosterReq) {
        launchOnUI {
            share.value =
                transGoodDetailsRepository.shareposter(req).fetchData()
        }
    }

    /**
     * 匹配数量，结果写入 share
     */
    fun matchcount(type: Int, goodno: String) {
        // The response is read as SharePosterResp, the repository's type, and share observers
        // cannot tell whether this call or shareposter produced the value.
        launchOnUI {
            share.value =
                transGoodDetailsRepository.matchcount(type, goodno).fetchData()
        }
    }
}
