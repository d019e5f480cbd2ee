/*
 * A refreshable list of match-center entries whose content depends on a type argument set by
 * newInstance. onCreate reads the type from the arguments. initRefreshAdapter uses it to build the
 * row adapter, and initView uses it to seed the view model's request. Item taps open the detail
 * screen with the same type.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.os.Bundle
import android.view.View

import com.obvelio.business.adapter.MatchCenterRvAdapter
import com.obvelio.business.domain.resp.MatchCenterListReq
import com.obvelio.business.domain.resp.MatchCenterListResp
import com.obvelio.business.mvvm.viewmodel.MatchCenterViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment

class MatchCenterFragment : RefreshListMvvmFragment<MatchCenterViewModel, MatchCenterListResp>() {
    companion object {
        fun newInstance(type: Int): MatchCenterFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = MatchCenterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds 1 until onCreate reads the argument.
     */
    private var type = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 1 only when there is no arguments bundle; a bundle without the key gives
        // 0, because Bundle.getInt defaults to 0.
        type = arguments?.getInt("type") ?: 1

    }

    override fun initRefreshAdapter(): BaseAdapter<MatchCenterListResp> {
        return MatchCenterRvAdapter(mDataList, type)
    }

    override fun initView(mRootView: View?) {
        super.initView(mRootView)
        // Seeds the view model's request with this fragment's type so the list it loads matches
        // the tab.
        mViewModel.req = MatchCenterListReq(type)
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position]
            // The click callback's data is not typed here, so the check confirms the row is a
            // MatchCenterListResp before passing it to the detail screen.
            if (item is MatchCenterListResp) {
                MatchDetailActivity.start(mContext, item, type)
            }
        }
    }


}
