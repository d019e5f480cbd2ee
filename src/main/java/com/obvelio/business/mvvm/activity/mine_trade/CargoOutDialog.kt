/*
 * A bottom-sheet dialog that offers several ways to ship goods by wiring five text views in
 * dialog_shipment to one click handler. initAction registers this class as the listener for every
 * entry. onClick then dispatches on the view id: it opens the product search screen, shows a
 * toast, opens a nested web-page entry dialog, or closes the sheet. Callers create it with
 * newInstance and present it with show.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.transfergoods.SearchProductListHandActivity
import com.obvelio.lib_core.base.dialog.BaseBottomSheetConfigDialog
import com.obvelio.lib_core.util.ToastUtils

class CargoOutDialog : BaseBottomSheetConfigDialog(), View.OnClickListener {

    companion object {

        @JvmStatic
        fun newInstance(): CargoOutDialog {
            return CargoOutDialog()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_shipment
    }

    override fun initView(view: View) {}

    override fun initData() {}

    override fun initAction() {
        // view!! needs the fragment view to exist when initAction runs, and each id must be
        // present in dialog_shipment, or setting the listener throws.
        view!!.findViewById<TextView>(R.id.tvManualSingle).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvManualMulti).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvLocalFormInput).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvWebsiteInput).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                // Passes 2 as the second argument to the search screen; this branch does not
                // dismiss, so the sheet stays open behind it.
                R.id.tvManualSingle -> SearchProductListHandActivity.start(mContext, 2)
                R.id.tvManualMulti -> ToastUtils.normal("手动出货（多个货号）")
                R.id.tvLocalFormInput -> ToastUtils.normal("本地表格导入")
                R.id.tvWebsiteInput -> {
                    // childFragmentManager nests the web-page dialog under this sheet rather than
                    // under the host activity.
                    WebPageEnteringDialog.newInstance().show(childFragmentManager)
                }
                R.id.tvCancel -> {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    fun show(manager: FragmentManager) {
        // The transaction is tagged with the class's simple name.
        super.show(manager, this::class.java.simpleName)
    }

}
