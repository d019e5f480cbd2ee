/*
 * Shows a refreshable, paged list of Outstock rows with a header layout and a footer layout.
 * RefreshListMvvmActivity drives the loading and OutstockListViewModel supplies the data. initData
 * loads the first page and also asks a second view model for the warehouse output list, passing
 * null for both arguments. The btnApplyOutput button opens ApplyOutputActivity with a fixed id.
 */
package com.obvelio.business.mvvm.activity.inventory.output

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button

import com.obvelio.business.R
import com.obvelio.business.adapter.OutstockListAdapter
import com.obvelio.business.domain.resp.Outstock
import com.obvelio.business.mvvm.viewmodel.ExpressWarehouseListViewModel
import com.obvelio.business.mvvm.viewmodel.OutstockListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

class OutputActivity : RefreshListMvvmActivity<OutstockListViewModel, Outstock>() {
    /**
     * This view model is built directly rather than supplied by the base class, and it is created
     * on first access in initData. Nothing in this screen observes its results.
     */
    val expressWarehouseListViewModel: ExpressWarehouseListViewModel by lazy { ExpressWarehouseListViewModel() }

    override fun initData() {
        loadFirstPageData()
        expressWarehouseListViewModel.warehouseoutputlist(null,null)
    }

    override fun initView() {
        setTitle("出库管理")
        findViewById<Button>(R.id.btnApplyOutput).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The id passed here is always the constant 2, whichever row is on screen.
                ApplyOutputActivity.start(mContext, 2)
            }
        })
    }

    override fun getHeaderLayoutId(): Int {
        return R.layout.activity_input_header
    }

    override fun getFooterLayoutId(): Int {
        return R.layout.activity_output_footer
    }

    override fun initRefreshAdapter(): BaseAdapter<Outstock> {
        // The adapter is built on mDataList itself, the same list the refresh base class fills.
        return OutstockListAdapter(mDataList)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, OutputActivity::class.java)
            context.startActivity(intent)
        }
    }
}
