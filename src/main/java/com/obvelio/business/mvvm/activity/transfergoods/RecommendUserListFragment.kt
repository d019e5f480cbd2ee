/*
 * Shows a paged list of recommended users, in which tapping a row opens that user's home page and
 * tapping its follow button sends a follow request through a separate FollowViewModel. The follow
 * request carries the row position, and the followingSuccess observer uses that position to mark
 * the row as followed and redraw only that row. When a "transfer_goods2" event arrives, the
 * no-more-data state is reset and the list reloads from the first page.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.os.Bundle
import android.view.View
import com.obvelio.business.R
import com.obvelio.business.adapter.RecommendUserAdapter
import com.obvelio.business.domain.HotUserResp
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.viewmodel.FollowViewModel
import com.obvelio.business.mvvm.viewmodel.RecommendUserViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment
import com.obvelio.lib_core.util.ToastUtils

class RecommendUserListFragment : RefreshListMvvmFragment<RecommendUserViewModel, HotUserResp>() {
    private lateinit var adapter: RecommendUserAdapter
    private val followViewModel by lazy { FollowViewModel() }

    private val type by lazy { arguments?.getInt("type") ?: 1 }

    companion object {
        /**
         * The type travels in the arguments bundle, and the lazy type property reads it back,
         * falling back to 1 when there are no arguments.
         */
        fun newInstance(type: Int): RecommendUserListFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = RecommendUserListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun registerEvent(): String? {
        return "transfer_goods2"
    }

    override fun onReceiverEvent(any: Any?) {
        // No-more-data is reset first, so that after the refresh, load-more works again on a list
        // that had reached its end.
        refreshLayout.resetNoMoreData()
        onRefresh(refreshLayout)
    }

    override fun initRefreshAdapter(): BaseAdapter<HotUserResp> {
        return RecommendUserAdapter(mDataList)
    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)
        initBaseViewModel(followViewModel)
        adapter = mAdapter as RecommendUserAdapter
        adapter.addChildClickViewIds(R.id.tvFollow)
        adapter.setOnItemChildClickListener { _, view, position ->
            adapter.getItemOrNull(position)?.let {
                if (R.id.tvFollow == view.id) {
                    // The row's user id is compared with the signed-in user's id, so the user
                    // cannot follow themselves; they see a toast instead.
                    if (it.userid==UserInfoUtils.getUser().id){
                        ToastUtils.normal(R.string.youCanNotFollowYourSelf)
                    }else{
                        followViewModel.req.follow().add().userid = it.userid
                        // The position is passed along so that followingSuccess can report which
                        // row to update.
                        followViewModel.following(position)
                    }
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItemOrNull(position)?.let {
                PersonalHomePageActivity.start(mContext, it.userid)
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        followViewModel.followingSuccess.observe(this) { index ->
            (index as? Int)?.let {
                // The row is looked up again, because the list may have changed while the request
                // was in flight.
                if (null != adapter.getItemOrNull(it)) {
                    adapter.getItemOrNull(it)!!.follow = 1
                    // With a payload, RecyclerView rebinds only the changed part of the row
                    // instead of the whole view.
                    adapter.notifyItemChanged(it, adapter.REFRESH)
                }
            }
        }
    }
}
