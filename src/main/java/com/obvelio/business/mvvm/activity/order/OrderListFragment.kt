/*
 * Shows a refreshable, paged list of orders for one order type and status tab, and turns each
 * row's buttons into order actions. Row taps open the detail screen. Child buttons run the row's
 * own action lambda or cancelOrder. Confirmed actions go through CommonConfirmDialog and then
 * OrderDetailViewModel; its observed results, the express dialog callback, a countdown finish, a
 * received event or a successful payment result each reload the first page.
 */
package com.obvelio.business.mvvm.activity.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.obvelio.business.R
import com.obvelio.business.adapter.OrderListAdapter
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.domain.resp.OrderListResp
import com.obvelio.business.mvvm.activity.order.pay.PaymentActivity
import com.obvelio.business.mvvm.viewmodel.OrderDetailViewModel
import com.obvelio.business.mvvm.viewmodel.OrderListViewModel
import com.obvelio.business.weight.countdown.TimerListener
import com.obvelio.lib_core.base.fragment.refresh.RefreshListMvvmFragment
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.util.StringUtil

class OrderListFragment : RefreshListMvvmFragment<OrderListViewModel, OrderListResp>(), OrderCommonAction {

    /**
     * Request code for PaymentActivity; onActivityResult reloads only when this code comes back
     * with RESULT_OK and non-null data.
     */
    private val REQUEST_PAY = 99
    internal val orderDetailViewModel by lazy { OrderDetailViewModel() }

    /**
     * Falls back to 1 when arguments or the key are absent; it also names the event channel and is
     * passed to the detail screen.
     */
    private val type: Int by lazy {
        arguments?.getInt("type", 1) ?: 1
    }
    /**
     * Tab position; onFragmentFirstVisible turns it into a status by subtracting one.
     */
    private val index: Int by lazy {
        arguments?.getInt("index", 0) ?: 0
    }

    override fun initRefreshAdapter(): BaseAdapter<OrderListResp> {
        return OrderListAdapter(mDataList, this)
    }

    /**
     * The event name includes the type, so type 2 gives "order_list2" and each type has its own
     * name.
     */
    override fun registerEvent(): String {
        return "order_list$type"
    }

    /**
     * The payload is ignored; any event just reloads from the first page.
     */
    override fun onReceiverEvent(obj: Any?) {
        loadFirstPageData()
    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)

        setEmptyImage(R.drawable.icon_order_record_empty)
        initBaseViewModel(orderDetailViewModel)
        initOtherObserve()
        initAction()
    }

    private fun initAction() {
        // The cast holds because initRefreshAdapter always builds an OrderListAdapter.
        val orderAdapter = (mAdapter as OrderListAdapter)
        mAdapter.setOnItemClickListener { _, _, position ->
            orderAdapter.getItemOrNull(position)?.let {
                OrderDetailActivity.start(mContext, it.id, type)
            }
        }
        // Only these two view ids are routed to the child click listener below.
        mAdapter.addChildClickViewIds(R.id.tvCancelOrder, R.id.tvAction)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            orderAdapter.getItemOrNull(position)?.let {
                when (view.id) {
                    R.id.tvAction -> {
                        // Rows whose btnAction is null do nothing on tap.
                        it.btnAction?.invoke()
                    }
                    R.id.tvCancelOrder -> {
                        // cancelOrder returns a lambda, so it must be invoked to show the dialog.
                        cancelOrder(it.id).invoke()
                    }
                    else -> {
                    }
                }
            }
        }
        // Reload the list once an order's countdown runs out
        orderAdapter.timeFinishListener = object : TimerListener {
            override fun timerFinish() {
                loadFirstPageData()
            }
        }
    }

    override fun onFragmentFirstVisible() {
        mViewModel.req.let {
            // Index 0 gives status -1 and index 3 gives status 2.
            it.status = index - 1
            it.type = type
            it.size = 10
        }
        // The request fields are filled before the base onFragmentFirstVisible runs.
        super.onFragmentFirstVisible()
    }

    private fun initOtherObserve() {
        orderDetailViewModel.commonActionResult.observe(this, Observer {
            loadFirstPageData()
        })

        // A verified seller goes straight to payment; otherwise a warning dialog offers to
        // continue, and its left button pays. A null orderNo leads to no payment in either case.
        orderDetailViewModel.checkSellerIdentify.observe(this, Observer { result ->
            if (result.isVerified) {
                result.orderNo?.let(::pay)
            } else {
                CommonConfirmDialog.newInstance(
                    StringUtil.getResourceStr(R.string.warmPrompt),
                    StringUtil.getResourceStr(R.string.sellerIdentityUnverifiedHint),
                    StringUtil.getResourceStr(R.string.continueToTrade),
                    StringUtil.getResourceStr(R.string.cancelTrade)
                ).setOnLeftClickListener(object : CommonConfirmDialog.OnLeftClickListener {
                    override fun onClick(view: View) {
                        result.orderNo?.let(::pay)
                    }
                }).show(childFragmentManager)
            }
        })
    }

    internal fun pay(orderNo: String) {
        PaymentActivity.start(this, REQUEST_PAY, orderNo)
    }

    /**
     * The left button confirms cancellation; the list reloads when commonActionResult emits.
     */
    override fun cancelOrder(orderId: Int): () -> Unit = {
        CommonConfirmDialog.newInstance(
            StringUtil.getResourceStr(R.string.cancelOrderHintTitle),
            null,
            StringUtil.getResourceStr(R.string.cancel_order),
            StringUtil.getResourceStr(R.string.thinkAgain)
        ).setOnLeftClickListener(object : CommonConfirmDialog.OnLeftClickListener {
            override fun onClick(view: View) {
                orderDetailViewModel.cancelOrder(orderId)
            }
        }).show(childFragmentManager)
    }

    /**
     * Here the right button confirms, unlike the cancel dialog where the left one does.
     */
    override fun confirmReceive(orderId: Int): () -> Unit = {
        CommonConfirmDialog.newInstance(
            StringUtil.getResourceStr(R.string.warmPrompt),
            StringUtil.getResourceStr(R.string.confirmReceiveHint),
            StringUtil.getResourceStr(R.string.cancelOperation),
            StringUtil.getResourceStr(R.string.confirm_receive)
        ).setOnRightClickListener(object : CommonConfirmDialog.OnRightClickListener {
            override fun onClick(view: View) {
                orderDetailViewModel.confirmReceive(orderId)
            }
        }).show(childFragmentManager)
    }

    /**
     * The list reloads only when the dialog calls setExpressNoCallBack.
     */
    override fun sendGoods(orderId: Int): () -> Unit = {
        val dialog = SelectExpressDialog.newInstance(orderId)
        dialog.setExpressNoCallBack = {
            loadFirstPageData()
        }
        dialog.show(childFragmentManager)
    }

    /**
     * The answer arrives through the checkSellerIdentify observer set in initOtherObserve.
     */
    override fun checkSellerIdentify(orderNo: String, sellerId: Int): () -> Unit = {
        orderDetailViewModel.checkSellerIdentify(orderNo, sellerId)
    }

    override fun goOrderDetail(orderId: Int): () -> Unit = {
        OrderDetailActivity.start(mContext, orderId, type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_PAY) {
            loadFirstPageData()
        }
    }

    companion object {
        /**
         * Values are stored in arguments and read lazily by the type and index properties.
         */
        fun newInstance(
            type: Int,
            index: Int
        ) = OrderListFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putInt("index", index)
            }
        }
    }
}
