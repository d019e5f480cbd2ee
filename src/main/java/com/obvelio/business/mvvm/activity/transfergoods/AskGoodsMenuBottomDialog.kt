/*
 * A bottom-anchored, full-width dialog offers two choices for one product sku. Choosing one opens
 * the size-selection screen in ask-goods mode (1) or ship-goods mode (2) and then closes the
 * dialog. Create it through newInstance, because its values come only from the fragment arguments.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obvelio.business.R
import com.obvelio.lib_core.base.dialog.BaseDialogFragment

class AskGoodsMenuBottomDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {

        fun newInstance(
            type: Int, sku: String
        ): AskGoodsMenuBottomDialog {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("sku", sku)
            val fragment = AskGoodsMenuBottomDialog()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Reading lazily defers access until first use, after newInstance has set the arguments;
     * absent arguments yield 0 and an empty sku.
     */
    private val type by lazy { arguments?.getInt("type") ?: 0 }

    //商品sku
    private val sku by lazy { arguments?.getString("sku") ?: "" }

    override fun getWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ask_good_menu
    }

    override fun initView(view: View) {

    }

    /**
     * view!! needs the fragment's view to exist already; calling this before the view is created
     * throws.
     */
    override fun initAction() {
        view!!.findViewById<TextView>(R.id.tvAskGood).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvOutput).setOnClickListener(this)
    }

    fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)
    }

    /**
     * Both entries pass the same sku and differ only in the mode, 1 or 2. Any other id just closes
     * the dialog, and dismissAllowingStateLoss does not fail if the state has already been saved.
     */
    override fun onClick(v: View?) {
        if (v == null) return

        when (v.id) {
            R.id.tvAskGood -> {
                SelectGoodSizeActivity.start(mContext, sku, 1)
            }
            R.id.tvOutput -> {
                SelectGoodSizeActivity.start(mContext, sku, 2)
            }
        }

        dismissAllowingStateLoss()

    }
}
