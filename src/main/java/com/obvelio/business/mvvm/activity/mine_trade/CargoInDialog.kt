/*
 * Bottom sheet offering ways to enter goods. initAction attaches the dialog as click listener to
 * its option views, and onClick routes each view id to an action. The actions are opening
 * SearchProductListHandActivity with 1, showing a toast, opening WebPageEnteringDialog as a child
 * dialog, or dismissing itself.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.transfergoods.SearchProductListHandActivity
import com.obvelio.lib_core.base.dialog.BaseBottomSheetConfigDialog
import com.obvelio.lib_core.util.ToastUtils

/**
 * 货品入库 弹窗
 */
class CargoInDialog : BaseBottomSheetConfigDialog(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance() = CargoInDialog()
    }

    override fun getLayoutId(): Int = R.layout.dialog_cargo_in

    override fun initView(view: View) {

    }

    override fun initData() {

    }

    /**
     * Uses requireView, so it must run after the dialog's view exists; before that it throws
     * IllegalStateException.
     */
    override fun initAction() {
        requireView().findViewById<TextView>(R.id.tvManualSingle).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvManualMulti).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvLocalFormInput).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvWebsiteInput).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.tvManualMulti -> {
                // 手动多条录入
                SearchProductListHandActivity.start(mContext, 1)
            }

            R.id.tvLocalFormInput -> {
                // 本地表格导入
                ToastUtils.normal("本地表格导入")
            }

            R.id.tvWebsiteInput -> {
                // 网站录入
                WebPageEnteringDialog.newInstance().show(childFragmentManager)
            }

            R.id.tvCancel -> dismissAllowingStateLoss()

        }
    }

    /**
     * Uses the class simple name as the fragment tag.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)
    }
}
