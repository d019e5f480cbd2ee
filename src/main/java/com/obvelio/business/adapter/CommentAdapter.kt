/*
 * Shows first-level comments as list rows, each with its own nested reply list, plus liking,
 * replying and paging of replies. A full bind draws the whole row and resets the nested list from
 * the comment's replys. A partial rebind handles the ADD_REPLY or EXPAND_REPLY payload and changes
 * only the nested list. Data reaches a partial rebind through the addReply and replyList fields:
 * insertReply or expandReply stores the data first, then calls notifyItemChanged with the payload.
 * setAdapterAction must be called to wire the child clicks and the view model observer that brings
 * back reply pages.
 */
package com.obvelio.business.adapter

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.other.IdentityType
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.domain.resp.CommentReplyListReq
import com.obvelio.business.domain.resp.CommentReplyListResp
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.mvvm.activity.news.CommentDialog
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.viewmodel.CommonInteractViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.LikeTextView
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.StringUtil
import com.obvelio.lib_core.util.ToastUtils

/**
 * 一级评论列表
 */
open class CommentAdapter(
    private val fragmentManager: FragmentManager,
    private val newsId: Int,
    private val type: Int,
    data: MutableList<CommentListResp>,
) : BaseAdapter<CommentListResp>(R.layout.item_common_comment, data) {
    //加载更多的数据
    private var replyList: MutableList<CommentReplyListResp>? = null

    //添加的回复数据
    private var addReply: CommentReplyListResp? = null

    /**
     * Payload tags for partial rebinds; the two values only need to differ from each other.
     */
    private val ADD_REPLY = 98
    private val EXPAND_REPLY = 99
    /**
     * One request object is reused for every expansion, and each call to requestExpandReply
     * overwrites its fields.
     */
    private val commentReplyListReq: CommentReplyListReq by lazy {
        CommentReplyListReq()
    }

    /**
     * 评论成功的回调
     */
    var commentSuccessCallBack: (() -> Unit)? = null


    /**
     * Full bind, used when there is no payload; the nested reply list is reset from the model
     * rather than appended to.
     */
    override fun convert(holder: BaseViewHolder, item: CommentListResp?) {
        item?.run {
            ImageManager.getInstance().loadCircle(this.headimgurl, holder.getView(R.id.ivHeadImage))
            // The selected state gives the like count its liked look.
            holder.getView<TextView>(R.id.tvItemLikeCount).isSelected = this.isLike()
            holder.setText(R.id.tvUserName, this.nickname)
                .setText(R.id.tvIdentityType, IdentityType.getIdentity(this.usertype).getIdentityStr())
                .setGone(
                    R.id.tvIdentityType,
                    IdentityType.getIdentity(this.usertype) == IdentityType.NORMAL
                )
                .setText(R.id.tvItemCommentContent, this.comment)
                .setText(R.id.tvSendTime, this.createtime)
            (holder.getView<LikeTextView>(R.id.tvItemLikeCount)).setLikeCount(this.favcount)

            // isExpend is false, so an existing reply adapter gets setList with bean.replys
            // instead of addData.
            showReplyList(this, holder, false, null)
        }
    }

    /**
     * 展示回复评论列表
     */
    private fun showReplyList(
        bean: CommentListResp,
        holder: BaseViewHolder,
        isExpend: Boolean,
        replyList: MutableList<CommentReplyListResp>?,
    ) {
        // A null replys is treated as an empty list, so the reply views are hidden.
        val replys: MutableList<CommentReplyListResp> = bean.replys ?: ArrayList<CommentReplyListResp>()

        val replySize = replys.size
        // Replies still on the server are the total count minus the loaded ones. For example,
        // count 5 with 2 loaded shows "expand 3 more". A value of 0 or less hides the button.
        val expendCount = bean.count - replySize
        holder.setGone(R.id.tvExpandMoreReply, expendCount <= 0)
            .setText(
                R.id.tvExpandMoreReply,
                StringUtil.getResourceStrFormat(R.string.expand_more_reply, expendCount)
            )
            .setGone(R.id.clReply, bean.count <= 0)

        holder.setGone(R.id.rvReplyList, replySize <= 0)

        if (replySize > 0) {
            // Only the first non-expanding bind records this id. Later inserts at index 0 change
            // replys[0], but requestExpandReply still sends this original id as replyid.
            if (!isExpend && bean.originalFirstReplyId == null) {
                //记录初始的第一条回复的ID
                bean.originalFirstReplyId = bean.replys!![0].id
            }
            val rvReplyList = holder.getView<RecyclerView>(R.id.rvReplyList)
            // A recycled holder may already carry a reply adapter from another row. On a full bind
            // its list is replaced; on an expand only the new page is appended.
            val adapter = rvReplyList.adapter as? CommentReplyAdapter
            adapter?.run {
                if (isExpend) {
                    addData(replyList!!)
                } else {
                    setList(bean.replys!!)
                }
            }
            if (adapter == null) {
                createReplyListAdapter(rvReplyList, bean)
            }
        }
    }

    /**
     * Builds the nested reply list once per RecyclerView and routes taps on a reply's avatar or
     * name to that user's home page.
     */
    private fun createReplyListAdapter(rvReplyList: RecyclerView, bean: CommentListResp) {
        // Keeps scrolling with the outer comment list instead of the inner reply list.
        rvReplyList.isNestedScrollingEnabled = false
        val adapter = CommentReplyAdapter(null)
        adapter.data.addAll(bean.replys!!)
        rvReplyList.adapter = adapter
        rvReplyList.layoutManager = LinearLayoutManager(context)
        //添加子条目的点击
        adapter.addChildClickViewIds(R.id.ivUserAvatar, R.id.tvUserName)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivUserAvatar,
                R.id.tvUserName -> {
                    /**
                     * 跳转个人主页
                     */
                    PersonalHomePageActivity.start(
                        view.context,
                        adapter.getItemOrNull(position)?.userid
                    )
                }
            }
        }
    }

    /**
     * Partial rebind. With no payload it falls back to the full bind. Otherwise only the first
     * payload is read, and only when it is an Int tag.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: CommentListResp?,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) super.convert(holder, item, payloads)
        else {
            val rvReplyList = holder.getView<RecyclerView>(R.id.rvReplyList)
            val adapter = rvReplyList.adapter as? CommentReplyAdapter

            if (payloads[0] is Int) {
                item?.run {
                    // The model is updated first (reply prepended, count plus 1), so a later full
                    // bind shows the same state as the nested adapter.
                    if (payloads[0] == ADD_REPLY) { //添加一条回复
                        if (addReply != null) {
                            L.i("插入一条回复 size :${this.replys?.size}   count: ${this.count}  id: ${this.id}")
                            if (this.replys == null) {
                                this.replys = ArrayList()
                            }
                            this.replys?.add(0, addReply!!)
                            this.count += 1
                            L.i("插入一条回复 size :${this.replys?.size}   count: ${this.count}  id: ${this.id}")
                            if (adapter != null) {
                                //有回复数据
                                adapter.addData(0, addReply!!)
                            } else {
                                //没有回复数据  创建回复adapter
                                L.i("插入一条回复 创建Adapter")
                                // A row with no replies had these views hidden by showReplyList,
                                // so they are shown before the adapter is created.
                                holder.setGone(R.id.clReply, false)
                                holder.setGone(R.id.rvReplyList, false)
                                createReplyListAdapter(rvReplyList, this)
                            }
                        }
                    } else if (payloads[0] == EXPAND_REPLY) {
                        //展开更多回复
                        L.i("展开更多回复")
                        // Appends the fetched page to the model, then showReplyList recomputes the
                        // expand count. For example, count 10 with 3 loaded and 5 fetched leaves 8
                        // loaded, so "2 more" is shown. It also appends the page to the nested
                        // adapter.
                        if (!replyList.isNullOrEmpty()) {
                            if (this.replys == null) {
                                this.replys = ArrayList()
                            }
                            this.replys?.addAll(replyList!!)
                            showReplyList(this, holder, true, replyList!!)
                        }
                        // Clearing the pending page means a repeated EXPAND_REPLY payload cannot
                        // append it twice.
                        replyList?.clear()
                    }
                }
            }
        }
    }


    /**
     * Rv展开更多回复
     */
    private fun expandReply(position: Int, data: MutableList<CommentReplyListResp>?) {
        // position is a data index; headerLayoutCount is added because notifyItemChanged uses
        // adapter positions, which include header rows.
        data?.run {
            replyList = this
            notifyItemChanged(headerLayoutCount + position, EXPAND_REPLY)
        }
    }

    /**
     * Rv添加回复
     */
    fun insertReply(position: Int, data: CommentReplyListResp?) {
        // The new reply is kept in addReply until the ADD_REPLY rebind prepends it; a null reply
        // does nothing.
        data?.run {
            commentSuccessCallBack?.invoke()
            addReply = this
            notifyItemChanged(headerLayoutCount + position, ADD_REPLY)
        }
    }

    /**
     * Rv插入一条评论
     */
    fun insertComment(resp: CommentListResp?) {
        // A new top-level comment goes to the top of the list; null is ignored.
        resp?.run {
            commentSuccessCallBack?.invoke()
            addData(0, this)
        }
    }

    /**
     * 设置 item子条目 的点击事件
     */
    fun setAdapterAction(
        viewModel: CommonInteractViewModel?,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Only these child views send taps to the listener below.
        addChildClickViewIds(
            R.id.ivHeadImage,
            R.id.tvUserName,
            R.id.tvIdentityType,
            R.id.tvItemLikeCount,
            R.id.tvItemCommentContent,
            R.id.tvExpandMoreReply
        )
        setOnItemChildClickListener { _, view, position ->
            val item = getItemOrNull(position)
            when (view.id) {
                R.id.ivHeadImage,
                R.id.tvUserName,
                R.id.tvIdentityType -> {
                    /**
                     * 跳转个人主页
                     */
                    PersonalHomePageActivity.start(
                        view.context,
                        item?.userid
                    )
                }

                R.id.tvItemLikeCount -> {
                    like(view, viewModel, item)
                }

                R.id.tvItemCommentContent -> {
                    comment(position, item)
                }

                R.id.tvExpandMoreReply -> {
                    requestExpandReply(viewModel, position, item)
                }
            }
        }

        // The observer is registered here, so reply pages reach the rows only after this method
        // has run.
        initObserver(viewModel, lifecycleOwner)
    }

    /**
     * 统一封装 逻辑代码
     */
    private fun initObserver(
        viewModel: CommonInteractViewModel?,
        lifecycleOwner: LifecycleOwner
    ) {
        // Empty pages are ignored, so neither the page counter nor the row changes. For example, a
        // result for page 1 sets the item's page to 2 for its next request.
        viewModel?.replyList?.observe(lifecycleOwner) {
            if (!it.list.isNullOrEmpty()) {
                //递增
                getItem(it.position).page = it.page + 1
                expandReply(it.position, it.list?.toMutableList())
            }
        }
    }

    /**
     *
     * 请求回复列表
     */
    private fun requestExpandReply(
        viewModel: CommonInteractViewModel?,
        position: Int,
        item: CommentListResp?,
    ) {
        // The row's position goes into the request; the observer uses the position on the result
        // to find which row to expand.
        if (item == null) return
        viewModel?.run {
            commentReplyListReq.apply {
                id = item.id
                this.position = position
                page = item.page
                replyid = item.originalFirstReplyId
                getReplyList(this)
            }
        }
    }

    /**
     * 点赞
     */
    private fun like(
        view: View,
        viewModel: CommonInteractViewModel?,
        item: CommentListResp?,
    ) {
        // The like request is built from the view's state and given this comment's id. The view's
        // isLike is then copied to the model so a rebind shows the same state.
        if (item == null) return
        (view as? LikeTextView)?.run {
            attribute().setCommentType().apply {
                id = item.id
                viewModel?.like(this)
            }
            item.islike = this.isLike
        }
    }

    /**
     * 评论
     */
    private fun comment(position: Int, item: CommentListResp?) {
        // Commenting on one's own comment is refused with a toast.
        if (item != null && item.userid == UserInfoUtils.getUser().id) {
            ToastUtils.normal(R.string.youCannotCommentYourself)
            return
        }
        // parentid is set to the tapped comment's id, or 0 when there is no item. The dialog's
        // result is then sent to insertReply when it is a reply, otherwise to insertComment.
        val req = CommentReq(newsId, type).apply {
            this.position = position
            parentid = item?.id ?: 0
            userName = item?.nickname
        }
        CommentDialog.newInstance(req)
            .commentSuccessCallBack {
                if (it.isReply()) {
                    insertReply(it.position, CommentDialog.obtainReplyResp(it))
                } else {
                    insertComment(CommentDialog.obtainCommentResp(it))
                }
            }
            .show(fragmentManager)
    }
}
