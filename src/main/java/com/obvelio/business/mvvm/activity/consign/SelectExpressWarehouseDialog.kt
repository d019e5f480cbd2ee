/*
 * Shows a bottom sheet where the user picks one express company and one warehouse from lists
 * passed in through the fragment arguments. Each list fills its own three-column grid. Item clicks
 * highlight the item and record the choice in a string field. Confirm checks that both fields are
 * set, then posts them joined as one string on the "EXPRESS_WAREHOUSE" LiveEventBus channel and
 * dismisses. `initAction` needs the adapters that `initView` creates.
 */
package com.obvelio.business.mvvm.activity.consign

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obvelio.business.R
import com.obvelio.business.adapter.SelectExpressRvAdapter
import com.obvelio.business.adapter.SelectWarehouseRvAdapter
import com.obvelio.business.domain.resp.WarehouseListResp
import com.obvelio.business.mvvm.viewmodel.SelectExpressViewModel
import com.obvelio.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.obvelio.lib_core.util.ToastUtils
import com.zyyoona7.itemdecoration.RecyclerViewDivider
import com.obvelio.business.util.dp

class SelectExpressWarehouseDialog :BaseMvvmBottomSheetDialog<SelectExpressViewModel>() {

    companion object{
        @JvmStatic
        fun newInstance(
            express:ArrayList<String>,
            warehouse:ArrayList<WarehouseListResp>
        ): SelectExpressWarehouseDialog {
            // The keys "express" and "warehouse" must match the ones the lazy properties below
            // read back.
            val args = Bundle()
            args.putStringArrayList("express",express)
            args.putParcelableArrayList("warehouse",warehouse)
            val fragment = SelectExpressWarehouseDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read once, on first access. The value is null if the dialog has no arguments or lacks the
     * key, and that null is what the adapter receives.
     */
    private val expressData by lazy {
        arguments?.getStringArrayList("express")
    }

    private val warehouseData by lazy {
        arguments?.getParcelableArrayList<WarehouseListResp>("warehouse")
    }

    private lateinit var selectExpressRvAdapter: SelectExpressRvAdapter
    private lateinit var selectWareHouseRvAdapter: SelectWarehouseRvAdapter

    /**
     * An empty string means nothing is chosen yet, and the confirm check relies on that. Each
     * click overwrites the field, so the last click wins.
     */
    var expressSelected = ""
    var warehouseSelected = ""

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_express_warehouse
    }

    override fun initData() {

    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rvList).run {
            layoutManager = GridLayoutManager(mContext,3)
            selectExpressRvAdapter = SelectExpressRvAdapter(expressData)
            val divider = RecyclerViewDivider.grid().dividerSize(10.dp).build()
            // The divider is attached to the same `RecyclerView`, found again by id, to space the
            // grid cells 10dp apart.
            divider.addTo(requireView().findViewById(R.id.rvList))
            adapter = selectExpressRvAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rvList2).run {
            layoutManager = GridLayoutManager(mContext,3)
            selectWareHouseRvAdapter = SelectWarehouseRvAdapter(warehouseData)
            val divider = RecyclerViewDivider.grid().dividerSize(10.dp).build()
            divider.addTo(requireView().findViewById(R.id.rvList2))
            adapter = selectWareHouseRvAdapter
        }
    }

    override fun initAction() {
        selectExpressRvAdapter.setOnItemClickListener { adapter, view, position ->
            selectExpressRvAdapter.select(position)
            // `position` indexes the same list given to the adapter. If that list is null, the
            // choice stays empty.
            expressSelected = expressData?.get(position)?.toString() ?: ""
        }
        selectWareHouseRvAdapter.setOnItemClickListener { adapter, view, position ->
            selectWareHouseRvAdapter.select(position)
            // The name and id are joined by "#", so a warehouse named "North" with id 7 becomes
            // "North#7".
            warehouseSelected = "${warehouseData?.get(position)?.name}#${warehouseData?.get(position)?.id}"
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The express choice is checked before the warehouse choice, so only one toast appears
            // per tap.
            if(TextUtils.isEmpty(expressSelected)){
                ToastUtils.normal("请先选择快递公司")
            }else if(TextUtils.isEmpty(warehouseSelected)){
                ToastUtils.normal("请先选择到货仓库")
            }else{
                // Posted as "express##warehouseName#warehouseId"
                LiveEventBus.get<Any>("EXPRESS_WAREHOUSE").post("${expressSelected}##${warehouseSelected}")
                dismiss()
            }
        }
    }

    override fun initObserver() {

    }

    fun show(manager: FragmentManager) {
        // The class's simple name is used as the fragment tag.
        super.show(manager, this::class.java.simpleName)
    }
}
