/*
 * Paged list of notifications requested with MsgNotificationListReq(3) and shown through
 * LikeForYouAdapter. A row's avatar and user name open that user's home page. A tap elsewhere on
 * the row opens the liked content: news detail for type 1, exposure detail for type 2, and nothing
 * for any other type. initData registers both listeners, then sets the request and triggers the
 * first page load.
 */
package com.obvelio.business.mvvm.activity.msg

import android.content.Context
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.adapter.LikeForYouAdapter
import com.obvelio.business.domain.resp.MsgNotificationListReq
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.mvvm.activity.news.ExposureDetailActivity
import com.obvelio.business.mvvm.activity.news.NewsDetailActivity
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.viewmodel.MsgNotificationListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

import kotlin.jvm.JvmStatic

/**
 * 点赞
 */
class LikeForYouActivity: RefreshListMvvmActivity<MsgNotificationListViewModel,MsgNotificationListResp>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, LikeForYouActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun initView() {
        setTitle(R.string.like_for_you)
        showTitleBarLine()
    }

    override fun initData() {
        // Registering these ids routes their clicks to the child listener instead of the row
        // listener.
        mAdapter.addChildClickViewIds(R.id.ivAvatar,R.id.tvUserName)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A position with no item gives null, and the click is ignored.
                val item = mAdapter.getItemOrNull(position)
                item?.let {
                    when (view.id) {
                        R.id.ivAvatar -> {
                            PersonalHomePageActivity.start(this@LikeForYouActivity,it.userid)
                        }
                        R.id.tvUserName ->{
                            PersonalHomePageActivity.start(this@LikeForYouActivity,it.userid)

                        }

                    }
                }
            }

        })

        // Handles taps on the row outside the registered child views.
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItemOrNull(position)
                item?.let {
                    if(it.type == 1){
                        // A null contentid falls back to 0, so the detail screen is started with
                        // id 0.
                        NewsDetailActivity.start(this@LikeForYouActivity,it.contentid?.toInt()?:0)
                    }else if(it.type == 2){
                        ExposureDetailActivity.start(this@LikeForYouActivity,it.contentid?.toInt()?:0)
                    }
                }

            }

        })

        // Assigned before loadFirstPageData() so the first request already carries it.
        mViewModel.req = MsgNotificationListReq(3)
        loadFirstPageData()



    }

    /**
     * Built over mDataList, the list shared with the base refresh screen.
     */
    override fun initRefreshAdapter(): BaseAdapter<MsgNotificationListResp> {
        return LikeForYouAdapter(mDataList)
    }
}
