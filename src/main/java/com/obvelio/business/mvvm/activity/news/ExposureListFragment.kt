/*
 * Shows a refreshable list of exposure items and routes taps on them. Row taps open the exposure
 * detail screen. Taps on registered child views open the poster's profile, a photo viewer, the
 * share dialog or the comment sheet, or send a like through a lazily created interaction view
 * model. The base class owns mAdapter and mDataList, and initRefreshAdapter builds the adapter
 * over that same mDataList.
 */
package com.obvelio.business.mvvm.activity.news

import android.net.Uri
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.adapter.ExposureListAdapter
import com.obvelio.business.common.share.ShareManager
import com.obvelio.business.domain.resp.ExposureListItemResp
import com.obvelio.business.domain.resp.ShareInfoBean
import com.obvelio.business.imageview.PhotoViewActivity
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.viewmodel.CommonInteractViewModel
import com.obvelio.business.mvvm.viewmodel.ExposureListViewModel
import com.obvelio.business.weight.LikeTextView
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment

class ExposureListFragment :
    RefreshListMvvmFragment<ExposureListViewModel, ExposureListItemResp>() {
  /**
   * Built on the first like tap and kept apart from the list's own ExposureListViewModel.
   */
  private val commonInteractViewModel by lazy { CommonInteractViewModel() }

  companion object {
    @JvmStatic
    fun newInstance() = ExposureListFragment()
  }


  override fun initView(mRootView: View) {
    super.initView(mRootView)

    mAdapter.apply {
      // Only ids registered here reach the child-click listener below; any other child tap falls
      // through to the row click.
      addChildClickViewIds(
          R.id.ivHeadImage,
          R.id.tvUserName,
          R.id.tvUserInfo,
          R.id.ivImage1, R.id.ivImage2, R.id.ivImage3,
          R.id.action_share,
          R.id.action_comment,
          R.id.action_like
      )
      // The head image, user name and user info all open the same profile, passing userid as a
      // string.
      setOnItemChildClickListener { _, view, position ->
        val item = getItem(position)
        when (view.id) {
          R.id.ivHeadImage -> PersonalHomePageActivity.start(mContext, item.userid.toString())
          R.id.tvUserName -> PersonalHomePageActivity.start(mContext, item.userid.toString())
          R.id.tvUserInfo -> PersonalHomePageActivity.start(mContext, item.userid.toString())
          R.id.ivImage1, R.id.ivImage2, R.id.ivImage3 -> {
            // the view tag holds the index of the tapped image
            val index = (view.tag as String).toInt()
            val imgs = item.imgs
            val list = ArrayList<Uri>()
            imgs?.forEach { list.add(Uri.parse(it)) }
            // Passes the raw imgs strings and the tapped index, so a tag of "2" opens the viewer
            // on the third image.
            PhotoViewActivity.start(
                context,
                imgs,
                index
            )
          }
          R.id.action_share -> {
            share(item.shareinfo)
          }
          R.id.action_comment -> {
            // The sheet is given the item id, comment count and share info, and is shown through
            // this fragment's child manager.
            CommentListBottomSheetDialog.newInstance(item.id, 2,item.commentcount, item.shareinfo).show(childFragmentManager)
          }
          R.id.action_like -> {
            // tvLikeCount is looked up inside the tapped action view; like() acts only when it
            // finds a LikeTextView, otherwise nothing is sent.
            like(view.findViewById(R.id.tvLikeCount), item.id)
          }
        }
      }
      // getItemOrNull makes a tap at a stale position do nothing.
      setOnItemClickListener { _, _, position ->
        getItemOrNull(position)?.let {
          ExposureDetailActivity.start(mContext, it.id)
        }
      }
    }
  }

  private fun share(shareInfo: ShareInfoBean?) {
    ShareManager.shareCommonDialog(childFragmentManager, shareInfo)
  }

  private fun like(view: View,id: Int) {
    val viewLike= view as? LikeTextView
    viewLike?.apply {
      // The request is built from the like view, marked as an exposure like, then given the item
      // id.
      val req = this.attribute().setExposureType()
      req.id = id
      commonInteractViewModel.like(req)
    }
  }

  override fun initRefreshAdapter(): BaseAdapter<ExposureListItemResp> {
    // The adapter wraps the base class's mDataList instance, so list updates and clicks use the
    // same data.
    return ExposureListAdapter(childFragmentManager, mDataList)
  }

}
