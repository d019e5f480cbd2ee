/*
 * Shows a paged, refreshable list of FollowingCargoInfoResp items, with a type chosen when the
 * fragment is created. On first visibility, the type is copied into the view model's request
 * before the base class takes over. An event on "transfer_goods1" clears the no-more-data state
 * and reloads. Taps on the avatar or nickname open the poster's home page, and a tap on contact
 * opens a chat with them.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.os.Bundle
import android.view.View

import com.obvelio.business.R
import com.obvelio.business.adapter.FollowingCargoInfoAdapter
import com.obvelio.business.domain.FollowingCargoInfoResp
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.viewmodel.FollowingCargoInfoViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment

class FollowingCargoInfoListFragment :
    RefreshListMvvmFragment<FollowingCargoInfoViewModel, FollowingCargoInfoResp>() {

    companion object {
        fun newInstance(type: Int): FollowingCargoInfoListFragment {
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            val fragment = FollowingCargoInfoListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This falls back to 1 only when there is no argument bundle.
     */
    private val type by lazy { arguments?.getInt("type") ?: 1 }

    override fun onFragmentFirstVisible() {

        // This is set before the super call, so whatever the base class starts on first visibility
        // already sees the type.
        mViewModel.req.type = type
        super.onFragmentFirstVisible()
    }

    override fun onReceiverEvent(event: Any?) {
        // This allows paging to load again after an earlier load reached the end.
        refreshLayout.resetNoMoreData()
        onRefresh(refreshLayout)
    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)
        (mAdapter as FollowingCargoInfoAdapter).run {
            addChildClickViewIds(
                R.id.ivHead, R.id.nickName, R.id.tvContact
            )
            setOnItemChildClickListener { adapter, view, position ->
                val item: FollowingCargoInfoResp = getItemOrNull(position) ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.nickName,
                    R.id.ivHead -> {
                        // A missing user or userid is passed on as null.
                        PersonalHomePageActivity.start(mContext, item.usermsg?.userid?.toString())
                    }
                    R.id.tvContact -> {
                        ChatActivity.start(mContext, item.usermsg?.userid)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun initRefreshAdapter(): BaseAdapter<FollowingCargoInfoResp> {
        return FollowingCargoInfoAdapter(mDataList)
    }

    /**
     * This is the event key that triggers onReceiverEvent.
     */
    override fun registerEvent(): String {
        return "transfer_goods1"
    }
}
