/*
 * Shows one news article with its comment list below it, opened by id through the start helpers.
 * The article header, holding the metadata fields and an embedded web view, is inflated once and
 * given to the comment adapter as a header view, so the article and its comments scroll as one
 * list. initView must bind the header views before initObserver's callback writes into them.
 * initData sets up the comment request and then requests the article detail; each pull-to-refresh
 * requests the detail again. The like, comment and share buttons route through onClick to the
 * shared interaction view model, a comment dialog and the share dialog.
 */
package com.obvelio.business.mvvm.activity.news

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.obvelio.business.R
import com.obvelio.business.adapter.CommentAdapter
import com.obvelio.business.common.share.ShareManager
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.domain.resp.ShareInfoBean
import com.obvelio.business.mvvm.activity.web.WebViewInteractHelper
import com.obvelio.business.mvvm.viewmodel.CommentListViwModel
import com.obvelio.business.mvvm.viewmodel.CommonInteractViewModel
import com.obvelio.business.mvvm.viewmodel.NewsDetailViewModel
import com.obvelio.business.util.TextUtil
import com.obvelio.business.weight.CheckLoginImageView
import com.obvelio.business.weight.CheckLoginTextView
import com.obvelio.business.weight.LikeTextView
import com.obvelio.business.weight.web.CustomWebView
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.util.StringUtil

/**
 * Comment pages are loaded by CommentListViwModel through the base refresh-list class, while the
 * article itself comes from a separate NewsDetailViewModel.
 */
class NewsDetailActivity : RefreshListMvvmActivity<CommentListViwModel, CommentListResp>(), View.OnClickListener {


    private val newsDetailViewModel by lazy { NewsDetailViewModel() }
    private val commonInteractViewModel by lazy { CommonInteractViewModel() }

    /**
     * The header is inflated against the recycler view with attachToRoot false, so it gets
     * matching layout params but is not attached; initRefreshAdapter attaches it later as the
     * adapter header.
     */
    private val headerView by lazy { LayoutInflater.from(this).inflate(R.layout.activity_news_detail_inner_header, mRecyclerView,false) }

    private lateinit var tvTitle: TextView
    private lateinit var tvSource: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvPageViews: TextView

    private lateinit var allCommentCount: TextView

    /**
     * Reads the article id from the launch intent, falling back to -1 when the extra is absent; it
     * is used for the detail request, the comment request, likes and the adapter.
     */
    private val id by lazy {
        intent.getIntExtra("id", -1)
    }

    override fun initView() {
        setTitle(R.string.news_detail)
        tvTitle = headerView.findViewById(R.id.tvTitle)
        tvSource = headerView.findViewById(R.id.tvSource)
        tvTime = headerView.findViewById(R.id.tvTime)
        tvPageViews = headerView.findViewById(R.id.tvPageViews)
        allCommentCount = headerView.findViewById(R.id.allCommentCount)
        addWebView()
        // Shows a count of zero until the first detail arrives; this must run after
        // allCommentCount is bound just above.
        setCommentCount(0)
        initAction()
    }

    private fun initAction() {
        findViewById<CheckLoginTextView>(R.id.tvComment).setOnClickListener(this)
        findViewById<LikeTextView>(R.id.tvLikeCount).setOnClickListener(this)
        findViewById<CheckLoginImageView>(R.id.ivShare).setOnClickListener(this)

    }


    private fun setCommentCount(count: Int) {
        allCommentCount.text = TextUtil.changeTextSize(StringUtil.getResourceStrFormat(R.string.allCommentCount, count), 15, 0, 4)
    }

    private lateinit var mWebView: CustomWebView

    /**
     * The web view is built by WebViewInteractHelper, added at full width with wrap-content
     * height, and then initialised with this activity.
     */
    private fun addWebView() {
        headerView.findViewById<FrameLayout>(R.id.flWebContainer).also {
            mWebView = WebViewInteractHelper.obtainCustomWebView()
            it.addView(
                mWebView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
            mWebView.init(this@NewsDetailActivity)
            mWebView.loadUrl("")
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, NewsDetailActivity::class.java).putExtra("id", id))
        }

        /**
         * Accepts a string id and launches only when it parses as an Int, so "12" opens article
         * 12, while null or "abc" does nothing.
         */
        @JvmStatic
        fun start(context: Context, id: String?) {
            id?.toIntOrNull()?.let {
                start(context, it)
            }
        }
    }

    /**
     * Registers the interaction view model with the base class, points the comment request at this
     * article, then loads the first comment page and the article detail as separate requests.
     */
    override fun initData() {
        initBaseViewModel(commonInteractViewModel)
        mViewModel.commentListReq.setNewsType().apply { articleid = id }
        loadFirstPageData()
        requestData()
    }

    private fun requestData() {
        newsDetailViewModel.detailReq.id = id
        newsDetailViewModel.getNewsDetail()
    }

    /**
     * A refresh also reloads the article detail, so the view count, like state and comment count
     * are updated as well.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        requestData()
    }

    override fun initObserver() {
        // Each emission overwrites the header text, the web content, the like button state and
        // shareinfo with the latest detail.
        newsDetailViewModel.newsDetail.observe(this, Observer {
            tvTitle.text = it.title
            tvSource.text = it.source
            tvTime.text = it.releasetime
            tvPageViews.text = StringUtil.getResourceStrFormat(R.string.pageViews, it.readcount)
            mWebView.loadHtmlContent(it.content)
            setCommentCount(it.commentcount)

            findViewById<LikeTextView>(R.id.tvLikeCount).like(it.islike)
            findViewById<LikeTextView>(R.id.tvLikeCount).setLikeCount(it.favcount)
            shareinfo = it.shareinfo
        })
    }


    /**
     * Returning false from both hooks tells the base class not to show its error or empty layouts.
     */
    override fun isShowErrorLayout(): Boolean {
        return false
    }

    override fun isShowEmptyLayout(): Boolean {
        return false
    }

    override fun initRefreshAdapter(): BaseAdapter<CommentListResp> {
        // The header is added here, so the article appears above the first comment.
        return CommentAdapter(supportFragmentManager, id, 1, mDataList).also {
            it.addHeaderView(headerView)
            it.setAdapterAction(commonInteractViewModel, this)
        }
    }

    override fun getFooterLayoutId(): Int {
        return R.layout.activity_news_detail_outer_footer
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvComment -> comment()
            R.id.tvLikeCount -> attribute()
            R.id.ivShare -> share()
        }
    }

    /**
     * Stays null until the first detail arrives, so tapping share before that passes null to
     * ShareManager.
     */
    private var shareinfo: ShareInfoBean? = null

    private fun share() {
        ShareManager.shareCommonDialog(supportFragmentManager, shareinfo)
    }

    private fun attribute() {
        with(commonInteractViewModel) {
            // The request object comes from the like button; the qualified this is needed because
            // a plain id here would mean the request's own id field.
            with(findViewById<LikeTextView>(R.id.tvLikeCount).attribute()) {
                id = this@NewsDetailActivity.id
                setNewsType()
                like(this)
            }
        }

    }

    /**
     * After a successful post, a reply is inserted at the position the dialog reports, and
     * anything else is inserted as a new top-level comment; if mAdapter is not a CommentAdapter,
     * the safe cast makes both a no-op.
     */
    private fun comment() {
        CommentDialog.newInstance(CommentReq(id).setNewsType()).commentSuccessCallBack {
            if (it.isReply()) {
                (mAdapter as? CommentAdapter)?.insertReply(it.position, CommentDialog.obtainReplyResp(it))
            } else {
                (mAdapter as? CommentAdapter)?.insertComment(CommentDialog.obtainCommentResp(it))
            }
        }.show(supportFragmentManager)
    }

}
