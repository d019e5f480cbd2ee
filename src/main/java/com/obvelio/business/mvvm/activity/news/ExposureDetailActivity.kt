/*
 * Shows one exposure item, picked by an integer id from the launching intent, as a pull-to-refresh
 * list of comments. Above the comments sits an inflated header with title, author, time, page
 * views and an HTML body in a web view. initView builds the header, adds a second compact author
 * bar to the base title layout and wires the clicks. initData points the comment request and the
 * detail request at the same id and starts both. The detail observer fills the header and the
 * author bar and stores the userId and shareInfo that the profile, follow and share actions read
 * later.
 */
package com.obvelio.business.mvvm.activity.news

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.obvelio.business.R
import com.obvelio.business.adapter.CommentAdapter
import com.obvelio.business.common.share.ShareManager
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.domain.resp.ShareInfoBean
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.activity.web.WebViewInteractHelper
import com.obvelio.business.mvvm.viewmodel.CommentListViwModel
import com.obvelio.business.mvvm.viewmodel.CommonInteractViewModel
import com.obvelio.business.mvvm.viewmodel.ExposureDetailViewModel
import com.obvelio.business.util.TextUtil
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.CheckLoginImageView
import com.obvelio.business.weight.CheckLoginTextView
import com.obvelio.business.weight.LikeTextView
import com.obvelio.business.weight.web.CustomWebView
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

import kotlin.math.abs

import com.obvelio.business.util.dp

class ExposureDetailActivity : RefreshListMvvmActivity<CommentListViwModel, CommentListResp>(), View.OnClickListener {


    /**
     * Built on first use by direct construction; its detailResp and followingSuccess feed
     * initObserver.
     */
    private val detailViewModel by lazy {
        ExposureDetailViewModel()
    }
    private val commonInteractViewModel by lazy {
        CommonInteractViewModel()
    }

    /**
     * Inflated against mRecyclerView for layout params but not attached, because
     * initRefreshAdapter hands it to the adapter as a header; the lazy delegate makes initView and
     * the adapter share one instance.
     */
    private val headerView: View by lazy {
        LayoutInflater.from(this)
            .inflate(
                R.layout.activity_exposure_detail_inner_header,
                mRecyclerView,
                false
            )
    }
    /**
     * Falls back to -1 when the extra is absent; the same value goes to the comment request, the
     * detail request, the adapter, likes and new comments.
     */
    private val id: Int by lazy {
        intent.getIntExtra("id", -1)
    }

    override fun initView() {
        setTitle(R.string.exposureMainBody)
        // The header children must be looked up before addWebView, initAction and setCommentCount
        // touch them; initScroll also dereferences mAdapter.headerLayout with !!, so the adapter
        // must already exist with its header.
        tvExposureTitle = headerView.findViewById(R.id.tvExposureTitle)
        ivHeadIcon = headerView.findViewById(R.id.ivHeadIcon)
        tvUserName = headerView.findViewById(R.id.tvUserName)
        tvFollowing = headerView.findViewById(R.id.tvFollowing)
        tvTime = headerView.findViewById(R.id.tvTime)
        tvPageViews = headerView.findViewById(R.id.tvPageViews)
        allCommentCount = headerView.findViewById(R.id.allCommentCount)
        addWebView()
        addTitle()
        // Shows zero comments until the detail response supplies commentcount.
        setCommentCount(0)
        initAction()
        initScroll()
        setRightImage(R.drawable.icon_black_share_18_18, 15.dp, 15.dp)
    }

    override fun onRightIconClickListener(v: View?) {
        share()
    }

    private var shareInfo: ShareInfoBean? = null

    // Swaps the plain title for the author bar once the header's head icon scrolls out of view
    private fun initScroll() {
        // The threshold is the icon's top inside the header plus 45dp; if 45dp is 135 px and
        // ivHeadIcon.top is 60, the author bar replaces the title once the header's top passes
        // -195.
        val dp45 = 45.dp
        var headIconTop = dp45
        val headerLayout = mAdapter.headerLayout!!
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Toggling happens only while the header is the first visible item, so the last
                // state holds once the header has scrolled fully away.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    val headerLayoutTop = headerLayout.top
                    headIconTop = dp45 + ivHeadIcon.top
                    if (abs(headerLayoutTop) > headIconTop) {
                        // The visibility checks keep each swap from rerunning on every scroll
                        // event.
                        if (tvTitleText.visibility != View.GONE) {
                            tvTitleText.visibility = View.GONE
                            titleLayout.visibility = View.VISIBLE
                        }
                    } else {
                        if (tvTitleText.visibility == View.GONE) {
                            tvTitleText.visibility = View.VISIBLE
                            titleLayout.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    private lateinit var tvExposureTitle: TextView
    private lateinit var ivHeadIcon: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvFollowing: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvPageViews: TextView
    private lateinit var mWebView: CustomWebView
    private lateinit var allCommentCount: TextView

    private fun addTitle() {
        // Inflated with mClBaseTitleLayout as parent for its layout params, then added by hand so
        // its children can be looked up first.
        titleLayout = LayoutInflater.from(this)
            .inflate(R.layout.activity_exposure_detail_title, mClBaseTitleLayout, false) as ConstraintLayout
        ivTitleHeadIcon = titleLayout.findViewById(R.id.ivTitleHeadIcon)
        tvTitleUserName = titleLayout.findViewById(R.id.tvTitleUserName)
        tvTitleTime = titleLayout.findViewById(R.id.tvTitleTime)
        mClBaseTitleLayout.addView(titleLayout)
    }

    private lateinit var titleLayout: ConstraintLayout
    private lateinit var ivTitleHeadIcon: ImageView
    private lateinit var tvTitleUserName: TextView
    private lateinit var tvTitleTime: TextView

    private fun initAction() {
        ivHeadIcon.setOnClickListener(this)
        ivTitleHeadIcon.setOnClickListener(this)
        tvUserName.setOnClickListener(this)
        tvTitleUserName.setOnClickListener(this)
        tvFollowing.setOnClickListener(this)

        // These three controls are found on the activity rather than headerView, so they come from
        // the screen's own layout, not the list header.
        findViewById<CheckLoginTextView>(R.id.tvComment).setOnClickListener(this)
        findViewById<LikeTextView>(R.id.tvLikeCount).setOnClickListener(this)
        findViewById<CheckLoginImageView>(R.id.ivShare).setOnClickListener(this)
    }

    override fun initData() {
        // Registers the interaction view model with the base activity; attribute and the comment
        // adapter send their requests through it.
        initBaseViewModel(commonInteractViewModel)
        // Comments are fetched for this exposure's id, with the request marked as the exposure
        // type.
        mViewModel.commentListReq.setExposureType().apply { articleid = id }
        loadFirstPageData()
        requestData()
    }

    private fun requestData() {
        detailViewModel.exposureDetailReq.id = id
        detailViewModel.getDetail()
    }

    /**
     * A pull to refresh reloads the detail along with the comment list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        requestData()
    }

    override fun getFooterLayoutId(): Int {
        return R.layout.activity_exposure_detail_outer_footer
    }

    override fun initRefreshAdapter(): BaseAdapter<CommentListResp> {
        // mDataList is handed over so the adapter and the base list share one backing list.
        return CommentAdapter(
            supportFragmentManager,
            id,
            2,
            mDataList
        ).apply {
            addHeaderView(headerView)
            setAdapterAction(commonInteractViewModel, this@ExposureDetailActivity)
        }
    }

    /**
     * Called with 0 from initView and with commentcount each time the detail loads.
     */
    private fun setCommentCount(count: Int) {
        allCommentCount.text =
            TextUtil.changeTextSize(StringUtil.getResourceStrFormat(R.string.allCommentCount, count), 15, 0, 4)
    }

    private fun addWebView() {
        headerView.findViewById<FrameLayout>(R.id.flWebContainer).apply {
            mWebView = WebViewInteractHelper.obtainCustomWebView()
            // The web view fills the width and grows with its content.
            addView(
                mWebView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
            // The activity is passed in at init; the actual body comes later from loadHtmlContent
            // in the detail observer.
            mWebView.init(this@ExposureDetailActivity)
            mWebView.loadUrl("")
        }
    }

    /**
     * Returning false turns off the base class's error layout here, and the next override does the
     * same for the empty layout.
     */
    override fun isShowErrorLayout(): Boolean {
        return false
    }

    override fun isShowEmptyLayout(): Boolean {
        return false
    }

    /**
     * Stays null until the first detail response, so profile taps pass a null string and following
     * does nothing before then.
     */
    private var userId: Int? = null

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.ivHeadIcon, R.id.tvUserName, R.id.ivTitleHeadIcon, R.id.tvTitleUserName -> {
                PersonalHomePageActivity.start(this, userId?.toString())
            }
            R.id.tvFollowing -> {
                following()
            }
            R.id.tvComment -> {
                comment()
            }
            R.id.tvLikeCount -> {
                attribute()
            }
            R.id.ivShare -> {
                share()
            }
        }
    }

    private fun share() {
        ShareManager.shareCommonDialog(supportFragmentManager, shareInfo)
    }


    private fun following() {
        userId?.let {
            // Sends a follow for the author; followingSuccess then hides the follow button.
            detailViewModel.following(UserChangeReq(it).add().follow())
        }
    }

    override fun initObserver() {
        detailViewModel.detailResp.observe(this, Observer {
            tvExposureTitle.text = it.title
            ImageManager.getInstance().loadCircle(it.headimgurl, ivHeadIcon)
            ImageManager.getInstance().loadCircle(it.headimgurl, ivTitleHeadIcon)
            tvUserName.text = it.nickname
            tvTitleUserName.text = it.nickname
            // The follow button shows only if the user isn't following yet and isn't the author; a
            // null userid counts as 0.
            tvFollowing.visibility =
                if (!it.isFollowing() && UserInfoUtils.getUser().id != (it.userid ?: 0)) View.VISIBLE else View.GONE
            tvTime.text = it.releasetime
            tvTitleTime.text = it.releasetime
            tvPageViews.text = StringUtil.getResourceStrFormat(R.string.pageViews, it.readcount)
            mWebView.loadHtmlContent(it.content)
            setCommentCount(it.commentcount)
            // Like state and like count are both set on the footer LikeTextView from the same
            // response.
            findViewById<LikeTextView>(R.id.tvLikeCount).like(it.islike)
            userId = it.userid
            findViewById<LikeTextView>(R.id.tvLikeCount).setLikeCount(it.favcount)
            shareInfo = it.shareinfo
        })
        detailViewModel.followingSuccess.observe(this, Observer {
            tvFollowing.visibility = View.GONE
        })
    }


    private fun attribute() {
        // The LikeTextView builds the request, which is then given this exposure's id and type
        // before going out through the shared interaction view model.
        val req = findViewById<LikeTextView>(R.id.tvLikeCount).attribute()
        req.id = id
        req.setExposureType()
        commonInteractViewModel.like(req)
    }

    private fun comment() {
        CommentDialog.newInstance(
            CommentReq(id).setExposureType()
        ).commentSuccessCallBack {
            // A reply is inserted at the position the dialog reports, and a new top-level comment
            // goes in through insertComment; the safe cast skips both if the adapter isn't a
            // CommentAdapter.
            if (it.isReply()) {
                (mAdapter as? CommentAdapter)?.insertReply(
                    it.position,
                    CommentDialog.obtainReplyResp(it)
                )
            } else {
                (mAdapter as? CommentAdapter)?.insertComment(
                    CommentDialog.obtainCommentResp(it)
                )
            }
        }
            .show(supportFragmentManager)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?) {
            // A null or non-numeric id starts nothing, with no error shown.
            id?.toIntOrNull()?.let {
                start(context, it)
            }
        }

        @JvmStatic
        fun start(context: Context, id: Int) {
            // The "id" extra key must match the key read by the lazy id property.
            context.startActivity(Intent(context, ExposureDetailActivity::class.java).putExtra("id", id))
        }
    }
}
