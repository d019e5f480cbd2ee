/*
 * Lists inventory items of one category in a refreshable list backed by InventoryListViewModel.
 * The category id is held in the fragment arguments and copied into the view model when the
 * adapter is created. Tapping an item's allocating view opens AllocatingActivity with that item's
 * prokey. Search text received on the SEARCH_INVENTORY_LIST_ACTIVITY event becomes the view
 * model's prokey and triggers loadData(1, true).
 */
package com.obvelio.business.mvvm.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.obvelio.business.R
import com.obvelio.business.adapter.InventoryListAdapter
import com.obvelio.business.domain.resp.Inventory
import com.obvelio.business.mvvm.activity.inventory.AllocatingActivity
import com.obvelio.business.mvvm.viewmodel.InventoryListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment

class InventoryFragment() :
    RefreshListMvvmFragment<InventoryListViewModel, Inventory>() {
    // Kept in the arguments, so a fragment the system restores keeps its category.
    constructor(categoryid: Int) : this() {
        arguments = Bundle().apply { putInt("categoryid", categoryid) }
    }

    /**
     * Throws when arguments were never set, because requireArguments fails on null arguments. A
     * missing key reads as 0.
     */
    val categoryid: Int get() = requireArguments().getInt("categoryid")

    override fun initRefreshAdapter(): BaseAdapter<Inventory> {
        mViewModel.categoryid = categoryid
        return InventoryListAdapter(mDataList)
    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)
        mAdapter.addChildClickViewIds(
            R.id.allocating,
            R.id.bid
        )
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.allocating -> AllocatingActivity.start(
                        mContext,
                        mDataList[position].prokey
                    )
                }
            }
        })
    }

    override fun onReceiverEvent(obj: Any?) {
        when (obj) {
            is String -> {
                mViewModel.prokey = if (TextUtils.isEmpty(obj)) "" else obj
                mViewModel.loadData(1, true)
            }
        }
    }

    override fun registerEvent(): String {
        return "SEARCH_INVENTORY_LIST_ACTIVITY"
    }
}
