/*
 * Shows a paged list of HotCargoResp items, with a type passed to newInstance. The type goes into
 * the view model's request before the base class's first-visibility work runs. Tapping an item
 * that has a sku opens TransGoodDetailsActivity with that sku and the type. Pull-to-refresh is
 * turned off, but an event on "transfer_goods0" still reloads the list in code.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.os.Bundle
import android.view.View

import com.obvelio.business.adapter.HotCargoAdapter
import com.obvelio.business.domain.HotCargoResp
import com.obvelio.business.mvvm.viewmodel.HotCargoViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment

class HotCargoListFragment : RefreshListMvvmFragment<HotCargoViewModel, HotCargoResp>() {
    companion object {
        fun newInstance(type: Int): HotCargoListFragment {
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            val fragment = HotCargoListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This falls back to 1 only when there is no argument bundle.
     */
    private val type by lazy { arguments?.getInt("type") ?: 1 }

    override fun onReceiverEvent(event: Any?) {
        refreshLayout.resetNoMoreData()
        onRefresh(refreshLayout)
    }

    override fun onFragmentFirstVisible() {
        mViewModel.req.type = type
        super.onFragmentFirstVisible()
    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)
        (mAdapter as HotCargoAdapter).run {

            setOnItemClickListener { adapter, view, position ->
                getItemOrNull(position) ?: return@setOnItemClickListener
                val sku = mDataList[position].sku
                // Items without a sku cannot be opened.
                if (sku != null) {
                    TransGoodDetailsActivity.start(
                        mContext,
                        sku,
                        type,

                        )
                }
            }
            // Only the pull gesture is disabled; onReceiverEvent still calls onRefresh.
            refreshLayout.setEnableRefresh(false)
        }
    }

    override fun initRefreshAdapter(): BaseAdapter<HotCargoResp> {
        return HotCargoAdapter(mDataList)
    }

    override fun registerEvent(): String? {
        return "transfer_goods0"
    }

}
