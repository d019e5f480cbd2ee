/*
 * Paged list of notifications requested with MsgNotificationListReq(2) and shown through
 * CommentToYouAdapter. From a row the user can reply, open the commenter's home page or open the
 * commented content. initData registers the child and row click listeners on the base class's
 * adapter, then sets the request and loads the first page. Replies go through comment(), which
 * builds a CommentReq from the row and hands it to CommentDialog. A row tap opens news detail for
 * type 1 and exposure detail for type 2, and does nothing for other types.
 */
package com.obvelio.business.mvvm.activity.msg

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.adapter.CommentToYouAdapter
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.domain.resp.MsgNotificationListReq
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.mvvm.activity.news.CommentDialog
import com.obvelio.business.mvvm.activity.news.ExposureDetailActivity
import com.obvelio.business.mvvm.activity.news.NewsDetailActivity
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.viewmodel.CommonInteractViewModel
import com.obvelio.business.mvvm.viewmodel.MsgNotificationListViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.util.ToastUtils

import kotlin.jvm.JvmStatic

/**
 * 评论
 */
class CommentToYouActivity: RefreshListMvvmActivity<MsgNotificationListViewModel,MsgNotificationListResp>() {


    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, CommentToYouActivity::class.java)
            context.startActivity(starter)
        }
    }

    private val commonInteractViewModel by lazy { CommonInteractViewModel() }


    override fun initView() {
        setTitle(R.string.comment_to_you)
        showTitleBarLine()
    }

    override fun initData() {
        // The head image and the user name are handled below the same way, by opening the
        // commenter's home page.
        mAdapter.addChildClickViewIds(R.id.tvComment,R.id.ivHeadImage,R.id.tvUserName)
        // Only views registered with addChildClickViewIds reach this listener. The row comes from
        // getItemOrNull, so a position with no item gives null and the click is ignored.
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = mAdapter.getItemOrNull(position)
                item?.let {
                    when (view.id) {
                        R.id.tvComment -> {
                            //评论
                            comment(it)

                        }
                        R.id.ivHeadImage ->{
                            PersonalHomePageActivity.start(this@CommentToYouActivity,it.userid)
                        }
                        R.id.tvUserName ->{
                            PersonalHomePageActivity.start(this@CommentToYouActivity,it.userid)

                        }
                    }
                }
            }

        })

        // Taps on the row outside the registered child views land here.
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItemOrNull(position)
                item?.let {
                    if(it.type == 1){
                        // A null contentid becomes 0 before the detail screen is started.
                        NewsDetailActivity.start(this@CommentToYouActivity,it.contentid?.toInt()?:0)
                    }else if(it.type == 2){
                        ExposureDetailActivity.start(this@CommentToYouActivity,it.contentid?.toInt()?:0)
                    }
                }

            }

        })



        // The request is assigned before loadFirstPageData() so that the first load already uses
        // it.
        mViewModel.req = MsgNotificationListReq(2)

        loadFirstPageData()

    }

    /**
     * Replies only to rows of type 1 or 2. It refuses when the row's userid equals the logged-in
     * user's id compared as text. Otherwise the new comment targets the row's contentid as the
     * article and its commentid as the parent.
     */
    private fun comment(it: MsgNotificationListResp) {
        //type 1-咨询评论 2-曝光评论
        if(it.type == 1 || it.type == 2){
            if(TextUtils.equals(UserInfoUtils.getUser().id.toString(),it.userid)){
                ToastUtils.normal(R.string.youCannotCommentYourself)
            }else{
                var commentReq = CommentReq()
                // If a conversion throws, the trace is printed and the request keeps only the ids
                // set before the failure. A bad contentid therefore leaves both articleid and
                // parentid at CommentReq's own defaults.
                try {
                    commentReq.articleid = it.contentid?.toInt()?:0
                    commentReq.parentid = it.commentid?.toInt()?:0
                }catch (e:Exception){
                    e.printStackTrace()
                }
                commentReq.type = it.type
                commentReq.userName = it.nickname
                // This activity does nothing further with the reply after handing the request to
                // the dialog on its own fragment manager.
                CommentDialog.newInstance(commentReq).show(supportFragmentManager)
            }
        }
    }

    /**
     * The adapter is built over mDataList, the list this screen shares with its base refresh
     * class.
     */
    override fun initRefreshAdapter(): BaseAdapter<MsgNotificationListResp> {
        return CommentToYouAdapter(mDataList)
    }

}
