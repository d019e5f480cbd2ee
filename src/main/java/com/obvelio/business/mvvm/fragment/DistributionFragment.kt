/*
 * Refresh-based fragment that inflates fragment_distribution as its child layout. refresh,
 * initView and initObserver have empty bodies, so a pull to refresh loads nothing and no data is
 * observed.
 */
package com.obvelio.business.mvvm.fragment

import android.view.View

import androidx.lifecycle.ViewModel

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.obvelio.business.R
import com.obvelio.lib_core.base.fragment.refresh.RefreshMvvmFragment

class DistributionFragment : RefreshMvvmFragment<ViewModel>() {

    override fun refresh(refreshLayout: RefreshLayout) {

    }

    override fun getChildViewLayoutId(): Int {
        return R.layout.fragment_distribution
    }

    override fun initView(mRootView: View) {

    }

    override fun initObserver() {

    }

    companion object {

        @JvmStatic
        fun newInstance() = DistributionFragment()
    }
}
