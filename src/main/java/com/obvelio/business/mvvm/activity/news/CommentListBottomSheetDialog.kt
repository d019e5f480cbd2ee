/*
 * A bottom sheet lists an article's comments, with paging from its refresh base class, a header
 * showing the comment count, and a footer with comment, like and share actions. onCreate reads the
 * article id, type and starting count from the arguments. initData points the list request at that
 * article and loads the first page. Comments posted from the footer open CommentDialog, and the
 * result is inserted into the adapter locally. Comments posted through the adapter report back
 * through its callback, which raises the header count.
 */
package com.obvelio.business.mvvm.activity.news

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obvelio.business.R
import com.obvelio.business.adapter.CommentAdapter
import com.obvelio.business.common.share.ShareManager
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.domain.resp.ShareInfoBean
import com.obvelio.business.mvvm.viewmodel.CommentListViwModel
import com.obvelio.business.mvvm.viewmodel.CommonInteractViewModel
import com.obvelio.business.weight.CheckLoginImageView
import com.obvelio.business.weight.CheckLoginTextView
import com.obvelio.business.weight.LikeTextView
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.dialog.refresh.RefreshListMvvmBottomSheetDialog
import com.obvelio.lib_core.util.StringUtil

/**
 * 评论列表
 */
class CommentListBottomSheetDialog:RefreshListMvvmBottomSheetDialog<CommentListViwModel, CommentListResp>(),
    View.OnClickListener{


    private var articleId = 0

    /**
     * Used as the type of every CommentReq made in comment().
     */
    private var type = 1

    /**
     * A local running count, set once from the arguments and then only raised by the adapter
     * callback.
     */
    private var commentCount = 0

    /**
     * The safe cast turns a missing value or one of another type into null, and that null is
     * passed on to ShareManager.
     */
    private val shareInfo by lazy { arguments?.getSerializable("shareInfoBean") as? ShareInfoBean  }

    override fun getHeaderLayoutId(): Int {
        return R.layout.dialog_comment_list_header
    }

    override fun getFooterLayoutId(): Int {
        return R.layout.activity_news_detail_outer_footer
    }

    /**
     * A separate view model from the dialog's own mViewModel (CommentListViwModel). initData
     * registers it with initBaseViewModel, and the adapter uses it for its actions.
     */
    private val commonInteractViewModel:CommonInteractViewModel by lazy {
        CommonInteractViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so these ?: fallbacks apply only when
        // arguments itself is null. newInstance always writes all three keys.
        articleId = arguments?.getInt("articleId")?:0
        commentCount = arguments?.getInt("commentCount")?:0
        type = arguments?.getInt("type")?:1
    }

    override fun initView(view: View) {
        super.initView(view)
        // Shows the count passed in by the caller before the first page loads.
        setCommentCount(commentCount)
    }

    private fun setCommentCount(commentCount:Int){
        // The count is formatted into the commentCount1 string resource, for example with 12.
        requireView().findViewById<TextView>(R.id.tvCommentCount).text = StringUtil.getResourceStrFormat(R.string.commentCount1,commentCount)
    }

    override fun initAction() {
       requireView().findViewById<CheckLoginTextView>(R.id.tvComment).setOnClickListener(this)
       requireView().findViewById<LikeTextView>(R.id.tvLikeCount).setOnClickListener(this)
        requireView().findViewById<CheckLoginImageView>(R.id.ivShare).setOnClickListener(this)
    }

    override fun initRefreshAdapter(): BaseAdapter<CommentListResp> {
        // The adapter gets the same mDataList object that this dialog holds.
        val adapter = CommentAdapter(childFragmentManager,articleId,2,mDataList)

        adapter.setAdapterAction(commonInteractViewModel, this)

        // Each success reported by the adapter adds one, for example 12 → 13, and rewrites the
        // header.
        adapter.commentSuccessCallBack = {
            this.commentCount = this.commentCount+1
            setCommentCount(commentCount)
        }

        return adapter
    }

    override fun initData() {
        initBaseViewModel(commonInteractViewModel)
        // articleid is set on the object that setExposureType() returns, and only then is the
        // first page requested, so that page is for this article.
        mViewModel.commentListReq.setExposureType().apply { articleid = articleId }
        loadFirstPageData()
    }


    override fun onClick(v: View?) {
        // A null view is ignored.
        v ?: return
        when(v.id){
            R.id.tvComment -> comment()
            R.id.tvLikeCount ->  attribute()
            R.id.ivShare -> ShareManager.shareCommonDialog(childFragmentManager,shareInfo)
        }
    }

    private fun attribute(){
        // The request built by the like view gets this article's id and the exposure type before
        // it is sent.
        commonInteractViewModel.like(requireView().findViewById<LikeTextView>(R.id.tvLikeCount).attribute()
            .apply { id = articleId
            setExposureType()})
    }

    private fun comment(){
            val commentReq = CommentReq(articleId)
            commentReq.type = type
            CommentDialog.newInstance(commentReq)
                .commentSuccessCallBack {
                    // isReply() decides between a reply inserted at its position and a new
                    // top-level comment. The safe cast means nothing is inserted if mAdapter is
                    // not a CommentAdapter.
                    if (it.isReply()){
                        (mAdapter as? CommentAdapter)?.insertReply(it.position,CommentDialog.obtainReplyResp(it))
                    }else{
                        (mAdapter as? CommentAdapter)?.insertComment(CommentDialog.obtainCommentResp(it))
                    }
                }.show(childFragmentManager)
    }


    fun show(manager: FragmentManager) {
        super.show(manager,CommentListBottomSheetDialog::class.java.simpleName)
    }



    companion object {

        @JvmStatic
        fun newInstance(articleId:Int,type:Int,commentCount:Int,shareInfoBean: ShareInfoBean?): CommentListBottomSheetDialog {
            val bundle = Bundle()
            bundle.putInt("articleId", articleId)
            bundle.putInt("type", type)
            bundle.putInt("commentCount",commentCount)
            // shareInfoBean may be null; it is stored as null and read back as null.
            bundle.putSerializable("shareInfoBean",shareInfoBean)
            val commentListBottomSheetDialog = CommentListBottomSheetDialog()
            commentListBottomSheetDialog.arguments = bundle
            return commentListBottomSheetDialog
        }
    }
}
