/*
 * Bottom-anchored, full-width dialog that lists plain strings. Tapping an item reports its text
 * and position to an OnItemSelectListener and then closes the dialog; the cancel text only closes
 * it. The string list goes from newInstance into the fragment arguments and is read back in
 * initData. The listener is kept in a field set through the chainable setOnItemSelectListener.
 * initData uses the views that initView looks up, so initView must run first.
 */
package com.obvelio.business.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.R
import com.obvelio.business.adapter.CommonBottomRvAdapter
import com.obvelio.lib_core.base.dialog.BaseDialogFragment
import com.zyyoona7.itemdecoration.RecyclerViewDivider
import com.obvelio.business.util.dp

/**
 * 底部弹出窗，固定文本样式
 * adapter 为 [CommonBottomRvAdapter]
 */
class CommonBottomListDialog: BaseDialogFragment() {

    companion object {

        /**
         * Stores the list under the "list" key, which is the same key initData reads back.
         */
        fun newInstance(list: ArrayList<String>): CommonBottomListDialog {
            val bundle = Bundle()
            bundle.putStringArrayList("list", list)
            val fragment = CommonBottomListDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var rvList: RecyclerView
    private lateinit var tvCancel: TextView

    private var list: ArrayList<String>? = null

    /**
     * Kept only in memory, not in the arguments bundle; while it is null, item taps just close the
     * dialog.
     */
    private var listener: OnItemSelectListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_bottom
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun initView(view: View) {
        rvList = view.findViewById(R.id.rvList)
        tvCancel = view.findViewById(R.id.tvCancel)
    }

    /**
     * Without a "list" argument no adapter is attached, so the dialog shows no items. The divider
     * is a 1dp line that is hidden after the last row.
     */
    override fun initData() {
        list = arguments?.getStringArrayList("list")
        rvList.layoutManager = LinearLayoutManager(mContext)
        val divider = RecyclerViewDivider.linear()
            .color(resources.getColor(R.color.color_111111))
            .dividerSize(1.dp)
            .hideLastDivider()
            .build()
        divider.addTo(rvList)
        list?.let { list ->
            rvList.adapter = CommonBottomRvAdapter(list).apply {
                // Reads the text from the same list given to the adapter, so position 2 reports
                // list[2]. The listener runs before the dialog is dismissed.
                setOnItemClickListener { _, _, position ->
                    listener?.onClick(list[position], position)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun initAction() {
        tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, this.javaClass.simpleName)
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener): CommonBottomListDialog {
        this.listener = listener
        return this
    }

}
