/*
 * Bottom sheet menu whose three text entries each open a screen and then close the sheet.
 * initAction points all three entries at this dialog's own onClick, which picks the destination by
 * view id. show(manager) adds the sheet using the class's simple name as its fragment tag.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.obvelio.business.R
import com.obvelio.lib_core.base.dialog.BaseBottomSheetConfigDialog

class ProductTradeMenuBottomDialog : BaseBottomSheetConfigDialog() , View.OnClickListener{


    companion object{
        fun newInstance():ProductTradeMenuBottomDialog{
            return ProductTradeMenuBottomDialog()
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.dialog_product_trade_menu
    }

    override fun initView(view: View) {
    }

    override fun initAction() {
        // The entries are looked up through requireView(), so this can only run once the dialog's
        // view exists.
        requireView().findViewById<TextView>(R.id.tvAskForGoods).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvShipment).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMatch).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * 展示dialog
     */
    fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.tvAskForGoods -> {
                    // tvAskForGoods and tvShipment open the same list screen, told apart only by
                    // the 1 or 2 passed as the second argument.
                    CargoInfoListActivity.start(mContext,1)
                }
                R.id.tvShipment -> {
                    CargoInfoListActivity.start(mContext,2)
                }
                R.id.tvMatch -> {
                    MatchCenterActivity.start(mContext)
                }
            }
            // This runs for any non-null view, even an id not matched above. The state-loss
            // variant does not throw if the host's state has already been saved.
            dismissAllowingStateLoss()
        }
    }
}
