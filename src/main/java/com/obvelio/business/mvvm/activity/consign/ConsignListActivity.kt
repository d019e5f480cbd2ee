/*
 * Shows a paged list of planned in-stock entries with a footer button that either deletes the
 * checked entries or passes them on to ConfirmConsignActivity. The right-hand title text toggles
 * delete mode, which relabels that footer button and hides the add button, and onLoadStateChange
 * keeps the footer in step with the mode. Selection is held in each item's isCheck flag, while the
 * activity's isChecked flag holds the select-all state shown by cbAll. That select-all state is
 * cleared after a refresh, an operation result or a reload. Before it opens another screen, the
 * activity writes false to the shared MMKV key "CONSIGN_LIST_CHANGE", and onResume reloads only
 * when that key reads true or on the first load.
 */
package com.obvelio.business.mvvm.activity.consign

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.obvelio.business.R
import com.obvelio.business.adapter.PlanInstockListAdapter
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.domain.req.DeleteInstockListReq
import com.obvelio.business.domain.req.Item2
import com.obvelio.business.domain.resp.PlanStock
import com.obvelio.business.mvvm.viewmodel.PlanInstockListViewModel
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.refresh.LoadState
import com.obvelio.lib_core.base.activity.refresh.RefreshListMvvmActivity
import com.obvelio.lib_core.storage.MMKVUtils
import com.obvelio.lib_core.util.ToastUtils

class ConsignListActivity : RefreshListMvvmActivity<PlanInstockListViewModel, PlanStock>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ConsignListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Select-all state, mirrored on cbAll's selected flag. selectAll flips it, so it is reset to
     * false wherever the list reloads, and the next tap then checks every item.
     */
    var isChecked = false
    /**
     * False means the footer button opens the confirmation screen with the checked items; true
     * means it deletes them. Only onRightTextClickListener flips it.
     */
    var isDeleteMode = false
    /**
     * Last value read from "CONSIGN_LIST_CHANGE" in onResume.
     */
    var isChangeData: Boolean = true
    /**
     * Forces the first onResume to load even when the stored flag is false.
     */
    var isFirstLoad: Boolean = true

    override fun getFooterLayoutId(): Int {
        return R.layout.activity_consign_list_footer
    }

    override fun initRefreshAdapter(): BaseAdapter<PlanStock> {
        return PlanInstockListAdapter(mDataList)
    }

    override fun initData() {

    }

    override fun initObserver() {
        // Receives the outcome of batchdelete. Only success reloads the first page, but the
        // select-all state is cleared in both cases.
        mViewModel.operatorResult.observe(this, Observer {
            if (it.success){
                ToastUtils.success(it.msg)
                loadFirstPageData()
            }else{
                ToastUtils.error(it.msg)
            }
            isChecked = false
            findViewById<ImageView>(R.id.cbAll).isSelected = isChecked
        })
    }

    override fun onResume() {
        super.onResume()
        //判断页面数据是否改变 若改变 则刷新列表
        isChangeData = MMKVUtils.getInstance().getBoolean("CONSIGN_LIST_CHANGE", true)
        if (isChangeData || isFirstLoad) {
            loadFirstPageData()
            isChecked = false
            isFirstLoad = false
            findViewById<ImageView>(R.id.cbAll).isSelected = isChecked
        }
    }

    /**
     * The branches test the mode before it is flipped. Leaving normal mode switches the footer to
     * its delete label and hides btnAdd; leaving delete mode restores both.
     */
    override fun onRightTextClickListener(view: View?) {
        if (isDeleteMode) {
            setRightText("管理")
            findViewById<TextView>(R.id.btnConfirm).text = "去入库"
            findViewById<TextView>(R.id.btnAdd).visibility = View.VISIBLE
        } else {
            setRightText("完成")
            findViewById<TextView>(R.id.btnConfirm).text = "删除"
            findViewById<TextView>(R.id.btnAdd).visibility = View.INVISIBLE
        }
        isDeleteMode = !isDeleteMode
    }

    override fun initView() {
        setTitle("我的入库单")
        setRightText("管理")

        // Walks mDataList once, so ids and checkedList hold the same checked items in list order.
        // The request is built before the empty check but is only sent in delete mode.
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            val ids = ArrayList<Item2>()
            val checkedList = ArrayList<PlanStock>()
            mDataList.forEach {
                if (it.isCheck) {
                    ids.add(Item2(it.id))
                    checkedList.add(it)
                }
            }
            val req = DeleteInstockListReq(ids)

            // With nothing checked, neither deletion nor navigation happens.
            if (ids.size <= 0) {
                ToastUtils.error("请先选择商品")
            } else {
                if (isDeleteMode) {
                    val dialog = CommonConfirmDialog.newInstance(
                        "确定要删除这${checkedList.size}个商品吗？",
                        "",
                        "取消",
                        "确认"
                    )
                    dialog.setOnRightClickListener(object :
                        CommonConfirmDialog.OnRightClickListener {
                        /**
                         * 当右边按钮的点击时候回调
                         */
                        override fun onClick(view: View?) {
                            // Deletion runs only on the dialog's right button; its result arrives
                            // through the operatorResult observer.
                            mViewModel.batchdelete(req)
                        }
                    })
                    dialog.show(mContext.supportFragmentManager, "")
                } else {
                    // Written before navigating, so coming back does not reload the list unless
                    // the key is set to true again.
                    MMKVUtils.getInstance().putBoolean("CONSIGN_LIST_CHANGE", false)
                    ConfirmConsignActivity.start(mContext, checkedList)
                }
            }
        }
        findViewById<TextView>(R.id.btnAdd).setOnClickListener {
            MMKVUtils.getInstance().putBoolean("CONSIGN_LIST_CHANGE", false)
            ProductListActivity.start(mContext)
        }
        findViewById<Button>(R.id.btnAdd2).setOnClickListener {
            MMKVUtils.getInstance().putBoolean("CONSIGN_LIST_CHANGE", false)
            ProductListActivity.start(mContext)
        }

        findViewById<TextView>(R.id.tvSelectAll).setOnClickListener {
            selectAll()
        }
        findViewById<ImageView>(R.id.cbAll).setOnClickListener {
            selectAll()
        }

        // Only the checkbox id is registered, so this listener handles taps on that view alone; it
        // flips one item and redraws the whole list.
        mAdapter.addChildClickViewIds(com.chad.library.R.id.checkbox)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == com.chad.library.R.id.checkbox) {
                val bean = mAdapter.data[position]
                bean.isCheck = !bean.isCheck
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun selectAll() {
        // Applies the new state to every item, whatever each held before. For example, with
        // isChecked false and items [unchecked, checked, unchecked], one tap makes all three
        // checked.
        isChecked = !isChecked
        findViewById<ImageView>(R.id.cbAll).isSelected = isChecked
        mDataList.forEach {
            it.isCheck = isChecked
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // A pull-to-refresh clears the select-all state the same way onResume does.
        isChecked = false
        findViewById<ImageView>(R.id.cbAll).isSelected = isChecked

    }

    /**
     * An empty list shows only btnAdd2 and hides the selection and manage controls. Any other
     * state restores them, the add button only outside delete mode.
     */
    override fun onLoadStateChange(loadState: LoadState) {
        if (loadState == LoadState.EMPTY){
            findViewById<Button>(R.id.btnAdd2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.cbAll).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvSelectAll).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.btnConfirm).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.btnAdd).visibility = View.INVISIBLE
            tvTitleRight.visibility = View.INVISIBLE
        }else{
            findViewById<Button>(R.id.btnAdd2).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.cbAll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSelectAll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnConfirm).visibility = View.VISIBLE
            // Delete mode keeps the add button hidden.
            findViewById<TextView>(R.id.btnAdd).visibility = if (isDeleteMode) View.INVISIBLE else View.VISIBLE
            tvTitleRight.visibility = View.VISIBLE

        }
    }

}
