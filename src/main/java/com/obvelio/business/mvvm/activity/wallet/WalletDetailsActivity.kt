/*
 * Lists the wallet's bill entries in a paged, refreshable list. The base class owns mDataList and
 * the paging, and this class supplies only the title, the adapter bound to that list and the first
 * load.
 */
package com.obvelio.business.mvvm.activity.wallet

import android.content.Context
import android.content.Intent

import com.obvelio.business.adapter.WalletDetailsListAdapter
import com.obvelio.business.domain.resp.WalletDetails
import com.obvelio.business.mvvm.viewmodel.WalletDetailsListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

class WalletDetailsActivity : RefreshListMvvmActivity<WalletDetailsListViewModel, WalletDetails>() {


    override fun initData() {

        // Page one is requested as soon as data setup runs, without waiting for a pull to refresh.
        loadFirstPageData()

    }

    override fun initView() {
        setTitle("账单明细")
    }

    override fun initRefreshAdapter(): BaseAdapter<WalletDetails> {
        return WalletDetailsListAdapter(mDataList)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    WalletDetailsActivity::class.java
                )
            )
        }
    }
}
