/*
 * Lists PlanStock entries through ConsignListAdapter inside the refresh-list base screen, with its
 * own header and footer layouts. Tapping a row opens InputDetailsActivity with that row's id.
 */
package com.obvelio.business.mvvm.activity.inventory

import android.content.Context
import android.content.Intent

import com.obvelio.business.R
import com.obvelio.business.adapter.ConsignListAdapter
import com.obvelio.business.domain.resp.PlanStock
import com.obvelio.business.mvvm.viewmodel.InstockListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

class InputActivity : RefreshListMvvmActivity<InstockListViewModel, PlanStock>(){
    override fun initRefreshAdapter(): BaseAdapter<PlanStock> {
        return ConsignListAdapter(mDataList)
    }

    override fun initData() {
        loadFirstPageData()
        // The listener reads mDataList at the tapped position. The adapter built in
        // initRefreshAdapter must therefore show this same list, or the position would point at
        // the wrong entry.
        mAdapter.setOnItemClickListener{
                adapter, view, position ->
            InputDetailsActivity.start(mContext, mDataList[position].id)
        }
    }

    override fun initView() {
        setTitle("入库管理")
    }
    override fun getFooterLayoutId(): Int {
        return R.layout.activity_input_footer
    }
    override fun getHeaderLayoutId(): Int {
        return R.layout.activity_input_header
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, InputActivity::class.java)
            context.startActivity(intent)
        }
    }
}
