/*
 * Lists the user's stock-in orders and reloads the first page on every resume, so a change made on
 * the confirm screen shows up on return. The add button opens product selection only for accounts
 * with a positive supplyuserid. Any other account gets a dialog whose right button opens business
 * verification.
 */
package com.obvelio.business.mvvm.activity.consign

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import com.obvelio.business.R
import com.obvelio.business.adapter.ConsignListAdapter
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.domain.resp.PlanStock
import com.obvelio.business.mvvm.activity.personal.BusinessVerifyActivity
import com.obvelio.business.mvvm.viewmodel.InstockListViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity

/**
 * 寄售列表
 */
class ConsignActivity : RefreshListMvvmActivity<InstockListViewModel, PlanStock>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, ConsignActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun initRefreshAdapter(): BaseAdapter<PlanStock> {
        return ConsignListAdapter(mDataList)
    }

    override fun onResume() {
        super.onResume()
        // This reload also covers the first display, since initData loads nothing.
        mViewModel.loadData(1, true)
    }

    override fun initObserver() {

    }

    override fun initData() {

    }

    override fun initView() {
        setTitle("我的入库单")
        findViewById<Button>(R.id.btnAdd).setOnClickListener {
            val supplyuserid = UserInfoUtils.getUser().supplyuserid
            // A null, zero or negative supplyuserid is treated as an account that is not verified.
            if (supplyuserid != null && supplyuserid > 0) {
                ProductListActivity.start(mContext)
            } else {
                CommonConfirmDialog.newInstance("您还不是认证商家", "", "取消", "申请认证")
                    .setOnRightClickListener(object :
                        CommonConfirmDialog.OnRightClickListener {
                        // Only the right button, labelled for applying for verification, has a
                        // handler here, and it opens BusinessVerifyActivity.
                        override fun onClick(view: View) {
                            BusinessVerifyActivity.start(mContext)
                        }
                    })
                    .show(mContext.supportFragmentManager, "")
            }
        }
    }

    override fun getFooterLayoutId(): Int =
        R.layout.activity_consign_footer
}
