/*
 * Paged list of notifications requested with MsgNotificationListReq(4) and shown through
 * FollowToYouAdapter. Tapping a row's avatar or user name opens that user's home page. No
 * row-level click listener is set, so a tap elsewhere on the row does nothing here. initData wires
 * the child clicks first, then sets the request and loads the first page.
 */
package com.obvelio.business.mvvm.activity.msg

import android.content.Context
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.adapter.FollowToYouAdapter
import com.obvelio.business.domain.resp.MsgNotificationListReq
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.viewmodel.MsgNotificationListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

import kotlin.jvm.JvmStatic

/**
 * 关注
 */
class FollowToYouActivity: RefreshListMvvmActivity<MsgNotificationListViewModel,MsgNotificationListResp>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, FollowToYouActivity::class.java)
            context.startActivity(starter)
        }
    }


    override fun initView() {
        setTitle(R.string.follow_to_you)
        showTitleBarLine()

    }

    override fun initData() {
        // Only clicks on these two child views reach the listener below.
        mAdapter.addChildClickViewIds(R.id.ivAvatar,R.id.tvUserName)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // getItemOrNull returns null for a position outside the list, in which case the
                // click is dropped.
                val item = mAdapter.getItemOrNull(position)
                item?.let {
                    when (view.id) {
                        // Avatar and name both lead to the home page for the row's userid.
                        R.id.ivAvatar -> {
                            PersonalHomePageActivity.start(this@FollowToYouActivity,it.userid)
                        }
                        R.id.tvUserName ->{
                            PersonalHomePageActivity.start(this@FollowToYouActivity,it.userid)

                        }

                    }
                }
            }

        })

        // Set before the first page is loaded so that load already uses it.
        mViewModel.req = MsgNotificationListReq(4)
        loadFirstPageData()



    }

    /**
     * The adapter shares mDataList with the base list screen.
     */
    override fun initRefreshAdapter(): BaseAdapter<MsgNotificationListResp> {
        return FollowToYouAdapter(mDataList)
    }

}
