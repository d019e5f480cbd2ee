/*
 * Lets the user pick a country or region code from a list and returns it to the caller. The list
 * loads once with load-more switched off. Tapping a row puts that row's areacode into the result
 * Intent under AREA_CODE, sets RESULT_OK and finishes. Callers open it with start, which uses
 * startActivityForResult, and read the code back in onActivityResult.
 */
package com.obvelio.business.mvvm.activity.login

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.obvelio.business.adapter.AreaCodeListAdapter
import com.obvelio.business.domain.resp.AreaCodeListResp
import com.obvelio.business.mvvm.viewmodel.AreaCodeListListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

class AreaCodeListActivity : RefreshListMvvmActivity<AreaCodeListListViewModel, AreaCodeListResp>() {

    override fun initRefreshAdapter(): BaseAdapter<AreaCodeListResp> {
        return AreaCodeListAdapter(mDataList);
    }

    override fun initData() {
        // Loads the list a single time; with enableLoadMore false, no further pages are requested
        // on scroll.
        mViewModel.loadData(1, true);
        // The listener is attached in initData, which uses mAdapter from initRefreshAdapter.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // position indexes mDataList, the list the adapter was built on, so the tapped row and
            // the returned code match.
            intent.putExtra(AREA_CODE, mDataList[position].areacode)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initObserver() {

    }

    override fun initView() {
        setTitle("国家地区列表")
    }

    override fun enableLoadMore(): Boolean {
        return false;
    }

    companion object {
        /**
         * Key for the result extra; BindWxActivity.onActivityResult reads the code back under this
         * same constant.
         */
        const val AREA_CODE = "AREA_CODE";

        @JvmStatic
        fun start(context: FragmentActivity, requestCode: Int) {
            context.startActivityForResult(
                Intent(context, AreaCodeListActivity::class.java), requestCode
            )
        }
    }
}
