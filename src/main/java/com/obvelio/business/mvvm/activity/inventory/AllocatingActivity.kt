/*
 * Opens a list screen for one prokey, which comes in through the start intent. It shows Allocating
 * rows through AllocatingListAdapter, with load-more turned off.
 */
package com.obvelio.business.mvvm.activity.inventory

import android.content.Context
import android.content.Intent

import com.obvelio.business.adapter.AllocatingListAdapter
import com.obvelio.business.domain.resp.Allocating
import com.obvelio.business.mvvm.viewmodel.AllocatingViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

class AllocatingActivity : RefreshListMvvmActivity<AllocatingViewModel, Allocating>() {
    override fun initData() {
        // prokey is set before loadFirstPageData so it is already in place for the first page. A
        // missing extra yields null, and toString() turns that into the text "null" rather than
        // throwing.
        mViewModel.prokey = intent.getStringExtra("prokey").toString()
        loadFirstPageData()
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun initView() {
        setTitle("担保调货")
    }

    override fun initRefreshAdapter(): BaseAdapter<Allocating> {
        return AllocatingListAdapter(mDataList)
    }

    companion object {

        @JvmStatic
        fun start(context: Context, prokey:String) {
            val intent = Intent(context, AllocatingActivity::class.java)
            intent.putExtra("prokey",prokey)
            context.startActivity(intent)
        }
    }
}
