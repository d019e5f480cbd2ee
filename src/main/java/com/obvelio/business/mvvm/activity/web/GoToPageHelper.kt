/*
 * Turns a JSON parameter string, from a web page or from an external link's param query value,
 * into a WebParams. It then opens the screen named by pagetype on top of the current activity. If
 * the app has not started yet, the params are queued in IntentParseHelper and the app is launched
 * instead, and the queue is replayed later through jump. For page type 6, an outside call may only
 * open web pages on the same scheme and host as the network base URL.
 */
package com.obvelio.business.mvvm.activity.web

import android.content.Intent
import android.net.Uri

import com.obvelio.business.domain.other.WebParams
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.activity.mine_trade.MatchCenterActivity
import com.obvelio.business.mvvm.activity.msg.MsgCenterActivity
import com.obvelio.business.mvvm.activity.news.ExposureDetailActivity
import com.obvelio.business.mvvm.activity.news.NewsDetailActivity
import com.obvelio.business.mvvm.activity.order.OrderDetailActivity
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.activity.transfergoods.TransGoodDetailsActivity
import com.obvelio.business.util.AppUtil
import com.obvelio.business.util.JsonUtils
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.network.RetrofitManager
import com.obvelio.lib_core.util.L

/**
 * webView页面跳转网页中对于的界面
 */

object GoToPageHelper : IGoToHelper {

    /**
     * The one-argument form treats the data as coming from outside, so the web page check in
     * dealParams applies.
     */
    fun goTo(data: String?) {
        goTo(data, true)
    }

    fun goTo(data: String?, isOutUrl: Boolean) {
        L.i("goTo--data ---> $data")
        val params = JsonUtils.toObject(data, WebParams::class.java)

        dealParams(params, isOutUrl)
    }

     fun dealParams(params: WebParams?, isOutUrl: Boolean) {
        L.i("params--->$params   App.isStart --->" + AppUtil.isStart())
        val isStart = AppUtil.isStart()
        // On a cold start the request is saved instead of opened. Null params are not saved, but
        // the app is still launched.
        if (!isStart) {
            IntentParseHelper.addAction(params)
            AppUtil.startApp()
        } else if (params != null) {
            val activity = ActivityStackManager.getInstance().currentActivity
            if (activity == null) {
                return
            }

            // 跳转过去
            when (params.pagetype) {
                // Any pagetype other than 1 to 9 is ignored without notice.
                1 -> {
                    // 聊天
                    ChatActivity.start(activity, params.id)
                }
                2 -> {
                    // 新闻详情
                    NewsDetailActivity.start(activity, params.id)
                }
                3 -> {
                    // 路透详情
                    ExposureDetailActivity.start(activity, params.id)
                }
                4 -> {
                    // 订单详情
                    OrderDetailActivity.start(activity, params.id)
                }
                5 -> {
                    // 用户首页
                    params.id?.toIntOrNull()?.let { id ->
                        val index = params.index ?: 0
                        PersonalHomePageActivity.start(activity, id, index)
                    }
                }
                6 -> {
                    //h5页面：外部传入的只打开本站的页面，其余按链接有误处理
                    val base = RetrofitManager.getInstance().baseUrl()
                    // For outside calls, a URL whose scheme or host differs from the base URL
                    // becomes null before it reaches WebActivity; for example, http against an
                    // https base.
                    WebActivity.start(activity, params.id?.takeIf {
                        !isOutUrl || Uri.parse(it).let { u -> u.scheme == base.scheme && u.host == base.host }
                    })
                }
                7 -> {
                    //外站详情
                    var sku = params.id ?: ""
                    val type = params.index ?: 1
                    TransGoodDetailsActivity.start(activity, sku, type)
                }
                8 -> {
                    //交易中心
                    MatchCenterActivity.start(activity, params.index ?: 0)
                }
                9 -> {
                    //通知中心
                    MsgCenterActivity.start(activity, params.index ?: 0)
                }
            }
        }
    }

    override fun externalCallApp(intent: Intent?) {

        if (intent != null && intent.data != null) {
            val data = intent.data
            try {
                L.i("externalCallApp--data---> $data")
                if (data != null) {
                    // 获取参数
                    val dealData = data.getQueryParameter("param")
                    goTo(dealData)

                }
            } catch (e: Exception) {
                e.printStackTrace()
                goTo(null)
            }

        } else {
            goTo(null)
        }
    }

}
