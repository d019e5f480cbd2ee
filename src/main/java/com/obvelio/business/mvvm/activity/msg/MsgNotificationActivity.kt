/*
 * Shows a refreshable, paged list of system notifications using the RefreshListMvvmActivity base.
 * initData gives the view model a MsgNotificationListReq built with 1, then loads the first page.
 * The rows are drawn by MsgNotificationAdapter over mDataList, the list held by the base class.
 */
package com.obvelio.business.mvvm.activity.msg

import android.content.Context
import android.content.Intent
import com.obvelio.business.R
import com.obvelio.business.adapter.MsgNotificationAdapter
import com.obvelio.business.domain.resp.MsgNotificationListReq
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.mvvm.viewmodel.MsgNotificationListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

class MsgNotificationActivity :
    RefreshListMvvmActivity<MsgNotificationListViewModel, MsgNotificationListResp>() {

    override fun initView() {
        setTitle(R.string.msg_notification)
        showTitleBarLine()
    }

    override fun initData() {
        // The request is assigned before loadFirstPageData is called.
        mViewModel.req = MsgNotificationListReq(1)
        loadFirstPageData()
    }

    override fun initRefreshAdapter(): BaseAdapter<MsgNotificationListResp> {
        // The adapter is given the base class's mDataList itself, so rows come from whatever that
        // list holds.
        return MsgNotificationAdapter(mDataList)
    }


    companion object {
        /**
         * 系统通知
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MsgNotificationActivity::class.java))
        }
    }
}
