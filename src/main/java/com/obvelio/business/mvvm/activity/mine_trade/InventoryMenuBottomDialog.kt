/*
 * A full-width menu pinned to the bottom of the screen that routes to the inventory, input and
 * output screens. getWidth and getGravity feed the base dialog's window layout. initAction binds
 * the three menu entries to this class as click listener. onClick starts the matching activity and
 * then closes the menu, and callers use newInstance followed by show.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.inventory.InputActivity
import com.obvelio.business.mvvm.activity.inventory.InventoryActivity
import com.obvelio.business.mvvm.activity.inventory.output.OutputActivity
import com.obvelio.lib_core.base.dialog.BaseDialogFragment

/**
 * 库存菜单底部弹窗
 */
class InventoryMenuBottomDialog : BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutId() = R.layout.dialog_inventory_menu

    override fun initView(view: View) {}

    override fun initData() {}

    override fun initAction() {
        // Needs the view to exist and each id to be present in dialog_inventory_menu, otherwise
        // the non-null assertion or the listener call throws.
        view!!.findViewById<TextView>(R.id.tvInventory).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvInput).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvOutput).setOnClickListener(this)
    }

    override fun getWidth(): Int {
        // Spanning the full width, together with bottom gravity, makes the dialog sit like a sheet
        // along the bottom edge.
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun show(manager: FragmentManager) {
        super.show(manager, this::class.java.simpleName)
    }

    companion object {
        fun newInstance(): InventoryMenuBottomDialog {
            return InventoryMenuBottomDialog()
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tvInventory -> {
                    InventoryActivity.start(mContext)
                }
                R.id.tvInput -> {
                    InputActivity.start(mContext)
                }
                R.id.tvOutput -> {
                    OutputActivity.start(mContext)
                }
            }
            // Runs after any non-null click, even for an id outside the three branches; the
            // state-loss variant avoids an exception if the host state has already been saved.
            dismissAllowingStateLoss()
        }
    }

}
