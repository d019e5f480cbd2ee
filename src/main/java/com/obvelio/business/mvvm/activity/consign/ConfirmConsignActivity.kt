/*
 * Shows the plan-stock rows passed in through the Intent and turns them into one stock-in request
 * made from an express choice, a warehouse choice, an express number and an arrival date. On start
 * it loads the express and warehouse option lists through observers, and the picker dialog gets
 * those lists when it opens. The picker's choice comes back as an "EXPRESS_WAREHOUSE" event
 * string. Submitting calls addinstock. Only when that succeeds are the checked rows batch-deleted,
 * and only after that delete succeeds does the screen set a change flag and close.
 */
package com.obvelio.business.mvvm.activity.consign

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.adapter.PlanInstockListAdapter
import com.obvelio.business.domain.req.ConsignReq
import com.obvelio.business.domain.req.DeleteInstockListReq
import com.obvelio.business.domain.req.Instock
import com.obvelio.business.domain.req.Item
import com.obvelio.business.domain.req.Item2
import com.obvelio.business.domain.resp.PlanStock
import com.obvelio.business.domain.resp.WarehouseListResp
import com.obvelio.business.mvvm.viewmodel.ConfirmConsignViewModel
import com.obvelio.business.mvvm.viewmodel.ConsignViewModel
import com.obvelio.business.mvvm.viewmodel.ExpressWarehouseListViewModel
import com.obvelio.business.mvvm.viewmodel.PlanInstockListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.ToastUtils
import java.util.Calendar

/**
 * 确认入库
 */
class ConfirmConsignActivity :
    RefreshListMvvmActivity<ConfirmConsignViewModel, PlanStock>() {

    companion object {
        @JvmStatic
        fun start(context: Context, list: ArrayList<PlanStock>) {
            val starter = Intent(context, ConfirmConsignActivity::class.java)
            // The key "list" must match the one initData reads back.
            starter.putParcelableArrayListExtra("list", list)
            context.startActivity(starter)
        }
    }

    /**
     * Stays empty until a picker event arrives, and submit refuses to send while it is empty.
     */
    var express: String = ""
    /**
     * 0 means no warehouse has been picked, and submit requires a value above 0.
     */
    var warehouseId: Int = 0

    /**
     * Replaced by the express and warehouse observers, and handed to the picker on each tap. If
     * the picker opens before loading finishes, it gets the empty starting lists.
     */
    var mExpress: ArrayList<String> = ArrayList()
    var mWareshouse: ArrayList<WarehouseListResp> = ArrayList()

    val consignViewModel: ConsignViewModel by lazy { ConsignViewModel() }
    val expressWarehouseListViewModel: ExpressWarehouseListViewModel by lazy { ExpressWarehouseListViewModel() }
    val planInstockListViewModel: PlanInstockListViewModel by lazy { PlanInstockListViewModel() }

    override fun initRefreshAdapter(): BaseAdapter<PlanStock> {
        return PlanInstockListAdapter(mDataList).apply {
            setMode(true)
        }
    }

    /**
     * Refresh and load-more are off because every row comes from the Intent list, not from paging.
     */
    override fun enableRefresh(): Boolean = false

    override fun enableLoadMore(): Boolean = false

    override fun initObserver() {
        // Runs only after the batch delete of the checked rows, so a success here closes
        // ProductListActivity and this screen together, and the plan list reloads on return.
        planInstockListViewModel.operatorResult.observe(this, Observer {
            if (it.success) {
                ToastUtils.success(it.msg)
                MMKVUtils.getInstance().putBoolean("CONSIGN_LIST_CHANGE", true)
                ActivityStackManager.getInstance()
                    .finishActivity(ProductListActivity::class.java)
                finish()
            } else {
                ToastUtils.error(it.msg)
            }
        })
        consignViewModel.operatorResult.observe(this, Observer {
            if (it.success) {
                // Only rows whose isCheck is set are deleted. If none are checked, the delete
                // request still goes out with an empty id list.
                val ids = ArrayList<Item2>()
                val removelist = ArrayList<PlanStock>()
                for (data in mDataList) {
                    if (data.isCheck) {
                        ids.add(Item2(data.id))
                        removelist.add(data)
                    }
                }
                planInstockListViewModel.batchdelete(DeleteInstockListReq(ids))
            } else {
                ToastUtils.error("操作失败：${it.msg}")
            }
        })
        expressWarehouseListViewModel.apply {
            expressResult.observe(this@ConfirmConsignActivity, Observer {
                // Each emission swaps in a new list reference, and the next tap on tvExpress
                // passes it to the picker.
                mExpress = it as ArrayList<String>
            })
            warehouseInputResult.observe(this@ConfirmConsignActivity, Observer {
                mWareshouse = it as ArrayList<WarehouseListResp>
            })
        }
    }

    override fun registerEvent(): String {
        // Subscribes this screen to the picker's event, whose payload onReceiverEvent parses.
        return "EXPRESS_WAREHOUSE"
    }

    override fun onReceiverEvent(data: Any?) {
        if (data is String) {
            // The payload is "express##warehouseName#warehouseId": "ExpA##North#3" gives express
            // "ExpA", warehouseId 3 and the text "ExpA,North". A payload without "##" fails at
            // select[1], and a non-numeric id fails in toInt().
            val select = data.split("##")
            //快递公司
            express = select[0]
            val warehouse = select[1]
            val warehouseSelect = warehouse.split("#")
            //仓库Id
            warehouseId = warehouseSelect[1].toInt()
            findViewById<TextView>(R.id.tvExpressWarehouse).apply {
                text = "$express,${warehouseSelect[0]}"
            }
        }
    }

    override fun initData() {
        // Reads the rows stored under "list" by start. If the extra is missing, nothing is added.
        val list = intent.getParcelableArrayListExtra<PlanStock>("list")
        list?.let {
            // The rows go into the view model's mData before loadData(1, true) runs, so that call
            // already sees them.
            mViewModel.mData.addAll(it)
        }
        mViewModel.loadData(1, true)
        expressWarehouseListViewModel.apply {
            // Both option lists are requested once here. Their results reach mExpress and
            // mWareshouse through the observers set in initObserver.
            getexpresslist()
            warehouseinputlist()
        }
    }

    override fun initView() {
        setTitle("确认入库")
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            // btnConfirm sends status 2 and btnDeposit sends status 1. Nothing else differs
            // between the two requests.
            submit(2)
        }
        findViewById<TextView>(R.id.btnDeposit).setOnClickListener {
            submit(1)
        }
        findViewById<TextView>(R.id.tvExpress).setOnClickListener {
            SelectExpressWarehouseDialog
                .newInstance(mExpress, mWareshouse)
                .show(mContext.supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvArriveTime).setOnClickListener {
            // The date dialog opens on the current date.
            val c = Calendar.getInstance()
            val listener =
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    findViewById<TextView>(R.id.tvTime).apply {
                        // DatePickerDialog months start at 0, hence the +1. Parts are not
                        // zero-padded, so month index 2, day 5 gives "...-3-5".
                        text = "$year-${month + 1}-$dayOfMonth"
                    }
                }
            val dateDialog = DatePickerDialog(
                mContext,
                listener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
            )
            dateDialog.show()
        }
    }

    override fun getHeaderLayoutId(): Int =
        R.layout.activity_confirm_consign_header

    override fun getFooterLayoutId(): Int =
        R.layout.activity_confirm_consign_footer

    private fun submit(status: Int) {
        // The checks run in this order, and the first one that fails shows its own message and
        // stops the submit.
        if (TextUtils.isEmpty(express)) {
            ToastUtils.error("请选择快递公司")
            return
        }
        if (warehouseId <= 0) {
            ToastUtils.error("请选择到货仓库")
            return
        }
        val expressNo = findViewById<EditText>(R.id.tvExpressNo).text.toString()
        if (TextUtils.isEmpty(expressNo)) {
            ToastUtils.error("请填写快递单号")
            return
        }
        val arriveTime = findViewById<TextView>(R.id.tvTime).text.toString()
        if (TextUtils.isEmpty(arriveTime)) {
            ToastUtils.error("请选择到货时间")
            return
        }
        val item =
            Instock(
                "$arriveTime 12:00:00",
                express,
                expressNo,
                status,
                warehouseId
            )
        val list = ArrayList<Item>()
        // Every row in mDataList is sent, checked or not, with its plancount, its productid and
        // the constant 1.
        mDataList.forEach {
            list.add(
                Item(
                    it.plancount,
                    it.productid,
                    1
                )
            )
        }
        consignViewModel.addinstock(ConsignReq(item, list))
    }
}
