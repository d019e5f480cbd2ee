/*
 * Shows one order's detail screen and lets the buyer or seller act on it. initData asks
 * OrderDetailViewModel for the order whose id came in the launching intent. The detail observer
 * first stores role, status, order number and party ids, then fills the logistics, address, order
 * and product sections in that order, because the address section reads the logistics visibility
 * and the status rules read role and status. Buttons and popup entries run lambdas chosen per role
 * and status, and each lambda ends in a ViewModel call, a dialog or another screen. Completed
 * actions, payment results and shipping reload the detail and post a refresh for the order list
 * screen.
 */
package com.obvelio.business.mvvm.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obvelio.business.R
import com.obvelio.business.adapter.OrderDetailProductListAdapter
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.common.popu.CommonPopupWindow
import com.obvelio.business.domain.other.OrderStatus
import com.obvelio.business.domain.resp.AddressListResp
import com.obvelio.business.domain.resp.CheckSellerIdentifyResult
import com.obvelio.business.domain.resp.LogisticsResp
import com.obvelio.business.domain.resp.OrderDetailProductResp
import com.obvelio.business.domain.resp.OrderDetailResp
import com.obvelio.business.domain.resp.OrderDetailWrapResp
import com.obvelio.business.mvvm.activity.order.pay.PaymentActivity
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.activity.personal.AddressManagerListActivity
import com.obvelio.business.mvvm.viewmodel.OrderDetailViewModel
import com.obvelio.business.util.PriceUtil
import com.obvelio.business.util.TextUtil
import com.obvelio.business.weight.countdown.CountDownTextView
import com.obvelio.business.weight.countdown.TimerListener
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.util.StringUtil
import com.zyyoona7.itemdecoration.RecyclerViewDivider
import com.obvelio.business.util.dp

/**
 * 订单详情
 */
@SuppressLint("SetTextI18n")
class OrderDetailActivity : BaseMvvmActivity<OrderDetailViewModel>(), View.OnClickListener {

    /**
     * Order number from the latest detail, null until the first detail arrives; goPrePay and the
     * address result skip their requests while it is null.
     */
    var orderNo: String? = null


    /**
     * Party ids from the latest detail, 0 when the response omits them; they open chats and feed
     * the seller identity check.
     */
    var sellerId: Int = 0
    var buyerId: Int = 0
    /**
     * Read once from the intent, 0 when the extra is missing; every detail, cancel and confirm
     * request uses this value.
     */
    private val orderId: Int by lazy { intent.getIntExtra("orderId", 0) }

    // status 0待付款 1待发货 2待收货
    private var status: Int = 0 //当前订单状态

    /**
     * Set from ordertype == 1 on each detail and null before the first one; checks compare with
     * true, so null takes the seller path.
     */
    private var isBuyer: Boolean? = null //是否是买家

    private lateinit var productListAdapter: OrderDetailProductListAdapter

    /**
     * Reassigned by dealOrderStatus on each detail; while null, taps on tvBottomRightBtn have no
     * effect.
     */
    private var bottomRightBtnAction: (() -> Unit)? = null //买家的订单操作按钮

    /**
     * Labels and actions of the more popup are kept parallel: the entry at index i runs
     * moreSelectionsAction[i], so both lists are cleared and appended together.
     */
    private val moreSelections = mutableListOf<String>()
    private var moreSelectionsAction = mutableListOf<() -> Unit>()

    /**
     * Built on the first tap of tvMore and reused after that.
     */
    private var morePopupWindow: CommonPopupWindow? = null
    private var rvMoreSelectionAdapter: BaseAdapter<String>? = null

    /**
     * Passed whole to LogisticsActivity, while this screen shows only its first entry.
     */
    private var logisticsList: ArrayList<LogisticsResp>? = null //物流信息

    /**
     * Carrier name and tracking number from the order, forwarded to LogisticsActivity.
     */
    private var expressCompanyName: String? = null
    private var expressNo: String? = null

    /**
     * Address picked in AddressManagerListActivity, kept so addAddressResult can fill the address
     * views once the server accepts it.
     */
    private var selectAddress: AddressListResp? = null //卖家添加到订单的地址

    /**
     * Request codes that let onActivityResult tell the address picker from the payment screen.
     */
    private val REQUEST_ADDRESS = 98
    private val REQUEST_PAY = 99

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * The address row starts disabled until address() enables it for a buyer waiting to pay. The
     * product list gets a vertical layout with 1dp dividers inset 15dp and no divider after the
     * last item; click handlers are attached last.
     */
    override fun initView() {
        setTitle(R.string.order_detail)
        findViewById<View>(R.id.vSelectAddress).isEnabled = false
        findViewById<TextView>(R.id.tvTotalMoney).typeface =
            TextUtil.getOswaldBoldTypeface(this)

        findViewById<RecyclerView>(R.id.rvProductList).layoutManager =
            LinearLayoutManager(this)
        RecyclerViewDivider.linear()
            .color(resources.getColor(R.color.color_f5f5f5)).hideLastDivider()
            .dividerSize(1.dp)
            .marginStart(15.dp).marginEnd(15.dp).build()
            .addTo(findViewById(R.id.rvProductList))
        // The adapter starts empty; orderProductList replaces its data on each detail.
        productListAdapter = OrderDetailProductListAdapter(null)
        findViewById<RecyclerView>(R.id.rvProductList)
            .adapter = productListAdapter
        initAction()
    }

    private fun initAction() {
        findViewById<TextView>(R.id.tvCompleteLogistics).setOnClickListener(this)
        findViewById<View>(R.id.vSelectAddress).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCopy).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBottomRightBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSellerCancelOrder).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clGoSend).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMore).setOnClickListener(this)
    }

    /**
     * The first load runs without a loading dialog; later reloads through requestDetail use the
     * default and show one.
     */
    override fun initData() {
        requestDetail(false)
    }

    private fun requestDetail(isShowDialog: Boolean = true) {
        mViewModel.getOrderDetail(orderId, isShowDialog)
    }

    /**
     * Routes the taps registered in initAction; ids not listed here do nothing.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tvCompleteLogistics -> {
                // The last argument is true only when the order is complete.
                LogisticsActivity.start(
                    this,
                    logisticsList,
                    expressCompanyName,
                    expressNo,
                    status == OrderStatus.COMPLETE
                )
            }
            R.id.vSelectAddress -> {
                AddressManagerListActivity.startForResult(this, REQUEST_ADDRESS)
            }
            // Copies the order number as displayed, trimmed.
            R.id.tvCopy -> {
                TextUtil.copyToClipboard(
                    this,
                    findViewById<TextView>(R.id.tvOrderNo).text.toString().trim()
                )
            }
            // Runs whatever dealOrderStatus chose for the current role and status.
            R.id.tvBottomRightBtn -> {
                bottomRightBtnAction?.invoke()
            }
            R.id.tvSellerCancelOrder -> {
                cancelOrder()
            }
            R.id.clGoSend -> {
                goSend()
            }
            R.id.tvMore -> {
                showMorePopup()
            }
        }
    }


    /**
     * showPopup returns null only while morePopupWindow is null, because its let block runs even
     * without an adapter. So the first tap builds the window and an adapter over moreSelections,
     * then shows it; later taps only refresh the list and show it again.
     */
    private fun showMorePopup() {
        val popUp = showPopup()
        if (popUp == null) {
            morePopupWindow = CommonPopupWindow.Builder(mContext)
                .setView(R.layout.popup_order_detail_more_bg)
                .setBackGroundDrawable(ColorDrawable(Color.TRANSPARENT))
                .setWidthAndHeight(90.dp, 0)
                .setFocusable(true).setOutsideTouchable(true).create()
            // Lets the window be placed beyond the screen edges.
            morePopupWindow?.isClippingEnabled = false
            val rvMoreSelection =
                morePopupWindow?.contentView?.findViewById<RecyclerView>(R.id.rvMoreSelection)
            rvMoreSelectionAdapter = object : BaseAdapter<String>(
                R.layout.item_popup_order_detail_more,
                moreSelections
            ) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tvMoreSelection, item)
                }
            }
            // The clicked position indexes moreSelectionsAction directly, so every label needs a
            // matching action. The popup closes after the action runs.
            rvMoreSelectionAdapter?.setOnItemClickListener { _, _, position ->
                moreSelectionsAction[position].invoke()
                dismissPopupWindow()
            }
            if (rvMoreSelection != null) {
                rvMoreSelection.adapter = rvMoreSelectionAdapter
            }
            // This narrower list uses 5dp divider insets.
            RecyclerViewDivider.linear()
                .color(resources.getColor(R.color.color_f5f5f5)).hideLastDivider()
                .dividerSize(1.dp)
                .marginStart(5.dp).marginEnd(5.dp).build()
                .addTo(rvMoreSelection!!)
            // This second call now finds the window and shows it.
            showPopup()
        }
    }

    /**
     * Reloads the adapter from moreSelections, then anchors the window under tvMore with a
     * negative y offset, which lifts it upward. More entries need a larger lift: with contact and
     * cancel entries the shift is -125dp, with only the contact entry it is -95dp. The x offset 35
     * is passed without dp conversion.
     */
    private fun showPopup() = rvMoreSelectionAdapter?.apply {
        setList(moreSelections)
    }.let {
        val yOff = (if (moreSelections.size > 1) -125 else -95).dp
        morePopupWindow?.showAsDropDown(findViewById<TextView>(R.id.tvMore), 35, yOff)
    }

    private fun dismissPopupWindow() {
        morePopupWindow?.dismiss()
    }

    override fun initObserver() {
        // The fields are assigned first because express, address and dealOrderStatus read status
        // and isBuyer. A missing order defaults status to WAIT_PAY and both ids to 0.
        mViewModel.orderDetailResp.observe(this, Observer<OrderDetailWrapResp> {
            isBuyer = it.order?.ordertype == 1
            status = it.order?.status ?: OrderStatus.WAIT_PAY
            orderNo = it.order?.orderno
            buyerId = it.order?.buyerid ?: 0
            sellerId = it.order?.sellerid ?: 0
            // express must run before address, which reads the logistics group visibility set
            // here.
            express(it.express)
            address(it.order)
            order(it.order)
            orderProductList(it.products)
        })

        // A completed cancel or confirm reloads this screen, this time with a dialog, and tells
        // the list screen to refresh.
        mViewModel.commonActionResult.observe(this, Observer<Any> {
            requestDetail()
            refreshOrderList()
        })

        // Fills the address views from the locally picked address instead of reloading. It also
        // enables the pay button, which dealOrderStatus disables while the order has no buyer
        // name.
        mViewModel.addAddressResult.observe(this, Observer<Any> {
            selectAddress?.run {
                findViewById<TextView>(R.id.tvAddressEmpty).visibility = View.GONE
                findViewById<Group>(R.id.addressGroup).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReceiveName).text = consignee
                findViewById<TextView>(R.id.tvReceivePhone).text = mobile
                findViewById<TextView>(R.id.tvReceiveAddress).text =
                    "$province $city${area} $address"
                findViewById<TextView>(R.id.tvBottomRightBtn).isEnabled = true
            }
        })

        // Reached from goPrePay. An unverified seller still allows payment through the dialog's
        // left button, labelled continueToTrade.
        mViewModel.checkSellerIdentify.observe(this, Observer<CheckSellerIdentifyResult> {
            if (it.isVerified) {
                pay()
            } else {
                //未实名认证
                CommonConfirmDialog.newInstance(
                    StringUtil.getResourceStr(R.string.warmPrompt),
                    StringUtil.getResourceStr(R.string.sellerIdentityUnverifiedHint),
                    StringUtil.getResourceStr(R.string.continueToTrade),
                    StringUtil.getResourceStr(R.string.cancelTrade)
                ).setOnLeftClickListener(object : CommonConfirmDialog.OnLeftClickListener {
                    override fun onClick(view: View) {
                        pay()
                    }

                }).show(supportFragmentManager)
            }
        })
    }


    /**
     * The channel name is order_list followed by the type extra: type 2 gives order_list2, and the
     * default -99 gives order_list-99. The payload is an empty string.
     */
    private fun refreshOrderList() {
        LiveEventBus.get<String>("order_list${intent.getIntExtra("type", -99)}")
            .post("")
    }

    /**
     * Opens payment for a result; onActivityResult reloads on RESULT_OK with data. orderNo may
     * still be null here.
     */
    internal fun pay() {
        PaymentActivity.start(this, REQUEST_PAY, orderNo)
    }

    /**
     * Null or empty input hides the logistics group; otherwise only the first entry's text and
     * time are shown.
     */
    private fun express(express: ArrayList<LogisticsResp>?) {
        logisticsList = express
        if (express.isNullOrEmpty()) {
            findViewById<Group>(R.id.logisticsGroup).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.logisticsGroup).visibility = View.VISIBLE
            val logisticsResp = express[0]
            findViewById<TextView>(R.id.tvLogistics).text = logisticsResp.context
            findViewById<TextView>(R.id.tvLogisticsTime).text = logisticsResp.time
        }
    }

    /**
     * Needs status, isBuyer and the logistics group visibility to be set already. The section
     * shows when a buyer waiting to pay may still add an address, when a buyer name exists, or
     * when logistics are visible. Example: a seller in WAIT_SEND with no buyer name and no
     * logistics gets the whole section hidden.
     */
    private fun address(order: OrderDetailResp?) {
        if (order != null) {
            //在待付款状态，买家给买家显示地址栏
            val earlyPayBuyerShowAddressLayout = status == OrderStatus.WAIT_PAY && isBuyer == true
            //买家有两种可能，对方为买家，或者自己填写了买家
            val showAddressLayout =
                earlyPayBuyerShowAddressLayout || !order.buyername.isNullOrEmpty() || findViewById<Group>(
                    R.id.logisticsGroup
                ).isVisible
            findViewById<ConstraintLayout>(R.id.addressAndLogisticsLayout).visibility =
                if (showAddressLayout) View.VISIBLE else View.GONE
            // The empty-address prompt appears only for a buyer in WAIT_PAY without a buyer name;
            // the arrow below appears for that same buyer once a name exists.
            findViewById<TextView>(R.id.tvAddressEmpty).visibility =
                if (status == OrderStatus.WAIT_PAY && isBuyer == true) {
                    if (order.buyername.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.GONE
                }
            findViewById<Group>(R.id.addressGroup).visibility =
                if (order.buyername.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            findViewById<ImageView>(R.id.ivRightArrow).visibility =
                if (isBuyer == true && status == OrderStatus.WAIT_PAY && !order.buyername.isNullOrEmpty()) View.VISIBLE else View.GONE
            // Only a buyer waiting to pay may open the address picker; this overrides the disabled
            // state set in initView.
            findViewById<View>(R.id.vSelectAddress).isEnabled =
                isBuyer == true && status == OrderStatus.WAIT_PAY //在待付款的时候才可以选择修改地址
            findViewById<TextView>(R.id.tvReceiveName).text = order.buyername
            findViewById<TextView>(R.id.tvReceivePhone).text = order.buyermobile
            findViewById<TextView>(R.id.tvReceiveAddress).text = order.buyeraddr
        } else {
            findViewById<ConstraintLayout>(R.id.addressAndLogisticsLayout).visibility = View.GONE
        }
    }

    /**
     * A null order leaves these views and the status section as they were.
     */
    private fun order(order: OrderDetailResp?) {
        if (order != null) {
            expressCompanyName = order.express
            expressNo = order.expressno
            // Shown only when a tracking number exists.
            findViewById<TextView>(R.id.tvCopy).visibility =
                if (order.expressno.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvOrderNo).text = order.orderno
            findViewById<TextView>(R.id.tvCreateTime).text = order.createtime
            findViewById<TextView>(R.id.tvTotalMoney).text =
                TextUtil.changeTextSize(PriceUtil.getSimplePriceNoSpace(order.amount), 14, 0, 1)
            // Status handling comes last so it sees the fields stored above.
            dealOrderStatus(order)
        }
    }


    /**
     * Runs on every detail, so it first resets every status-dependent view, timer and action list,
     * then opens only what the current role and status need. The chosen text labels
     * tvBottomRightBtn. Buyers always get a contact-seller popup entry, and sellers always get a
     * contact-buyer entry.
     */
    private fun dealOrderStatus(detailResp: OrderDetailResp) {
        findViewById<TextView>(R.id.tvOrderStatus).text = detailResp.statusmsg
        findViewById<TextView>(R.id.tvOrderStatusDesc).text = detailResp.statusmsgdetail
        //停掉时间
        findViewById<CountDownTextView>(R.id.payRemainTime).stopAndClearText()
        findViewById<CountDownTextView>(R.id.sendRemainTime).stopAndClearText()

        findViewById<TextView>(R.id.tvSellerCancelOrder).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clGoSend).visibility = View.GONE
        findViewById<CountDownTextView>(R.id.payRemainTime).visibility = View.GONE
        findViewById<TextView>(R.id.countDownDesc).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clBottomLayout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivShadowLine).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBottomRightBtn).isEnabled = true

        // Cleared here because showPopup reads these lists and popup clicks index into them.
        moreSelections.clear()
        moreSelectionsAction.clear()
        bottomRightBtnAction = null
        val actionText =
            if (isBuyer == true) {
                moreSelections.add(getString(R.string.contactSeller))
                moreSelectionsAction.add(contactSeller)
                when (status) {
                    OrderStatus.WAIT_PAY -> {
                        //待付款
                        findViewById<CountDownTextView>(R.id.payRemainTime).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.countDownDesc).visibility = View.VISIBLE
                        // Counts down from payendtime. When the countdown ends, the detail is
                        // reloaded and shows whatever status the server then reports.
                        findViewById<CountDownTextView>(R.id.payRemainTime).setTimeSecond(
                            detailResp.payendtime
                        ).setFinishListener(object : TimerListener {
                            override fun timerFinish() {
                                requestDetail()
                            }

                        }).start()
                        //买家需有填写地址后才可点击去付款按钮
                        findViewById<TextView>(R.id.tvBottomRightBtn).isEnabled =
                            !detailResp.buyername.isNullOrEmpty()
                        // In this state the popup offers cancel, because the bottom button is
                        // taken by payment.
                        moreSelections.add(getString(R.string.cancel_order))
                        moreSelectionsAction.add(cancelOrder)
                        // Payment goes through the seller identity check first.
                        bottomRightBtnAction = goPrePay
                        getString(R.string.goPay)
                    }
                    // After payment, the bottom button itself cancels the order.
                    OrderStatus.WAIT_SEND -> {
                        bottomRightBtnAction = cancelOrder
                        getString(R.string.cancel_order)
                    }
                    OrderStatus.BEEN_SEND -> {
                        bottomRightBtnAction = confirmReceive
                        getString(R.string.confirm_receive)
                    }
                    else -> ""
                }
            } else {
                moreSelections.add(getString(R.string.contactBuyer))
                moreSelectionsAction.add(contactBuyer)
                when (status) {
                    // A seller has no action before payment, so the whole bottom bar and its
                    // shadow are hidden.
                    OrderStatus.WAIT_PAY -> {
                        //待付款
                        findViewById<ConstraintLayout>(R.id.clBottomLayout).visibility = View.GONE
                        findViewById<ImageView>(R.id.ivShadowLine).visibility = View.GONE
                        ""
                    }
                    OrderStatus.WAIT_SEND -> {
                        //待发货
                        findViewById<TextView>(R.id.tvSellerCancelOrder).visibility =
                            View.VISIBLE
                        // For a seller who must ship, the cancel and go-send buttons appear, with
                        // a countdown from deliverendtime that reloads the detail when it ends.
                        findViewById<ConstraintLayout>(R.id.clGoSend).visibility = View.VISIBLE
                        findViewById<CountDownTextView>(R.id.sendRemainTime)
                            .setLeftText(R.string.remainTime)
                            .setTimeSecond(
                                detailResp.deliverendtime
                            ).setFinishListener(object : TimerListener {
                                override fun timerFinish() {
                                    requestDetail()
                                }
                            }).start()
                        ""
                    }
                    OrderStatus.BEEN_SEND -> ""
                    else -> ""
                }
            }
        // An empty action text hides the button. This covers the seller in every status and any
        // buyer status other than WAIT_PAY, WAIT_SEND or BEEN_SEND.
        findViewById<TextView>(R.id.tvBottomRightBtn).visibility =
            if (actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvBottomRightBtn).text = actionText
    }

    /**
     * Null products go straight to the adapter's setList.
     */
    private fun orderProductList(products: List<OrderDetailProductResp>?) {
        productListAdapter.setList(products)
    }

    /**
     * Each action reads orderNo, sellerId and the other fields when it is invoked, not when it is
     * created, so one lambda stays valid across reloads. goPrePay does nothing while orderNo is
     * null.
     */
    private val goPrePay: (() -> Unit) by lazy {
        {
            orderNo?.let { mViewModel.checkSellerIdentify(it, sellerId) }
        }
    }

    private val contactBuyer: (() -> Unit) by lazy {
        {
            ChatActivity.start(this, buyerId)
        }
    }

    private val contactSeller: (() -> Unit) by lazy {
        {
            ChatActivity.start(this, sellerId)
        }
    }

    /**
     * The confirmation dialog's left button sends the cancel request, and commonActionResult then
     * reloads. Both buyer and seller paths reach this action.
     */
    private val cancelOrder: (() -> Unit) by lazy {
        {
            CommonConfirmDialog.newInstance(
                StringUtil.getResourceStr(R.string.cancelOrderHintTitle),
                null,
                StringUtil.getResourceStr(R.string.cancel_order),
                StringUtil.getResourceStr(R.string.thinkAgain)
            ).setOnLeftClickListener {
                mViewModel.cancelOrder(orderId)
            }.show(supportFragmentManager)
        }
    }

    /**
     * Here confirm sits on the right, so the right click sends the request.
     */
    private val confirmReceive: (() -> Unit) by lazy {
        {
            CommonConfirmDialog.newInstance(
                StringUtil.getResourceStr(R.string.warmPrompt),
                StringUtil.getResourceStr(R.string.confirmReceiveHint),
                StringUtil.getResourceStr(R.string.cancelOperation),
                StringUtil.getResourceStr(R.string.confirm_receive)
            ).setOnRightClickListener {
                mViewModel.confirmReceive(orderId)
            }.show(supportFragmentManager)
        }
    }

    /**
     * When a tracking number is submitted, the dialog's callback reloads this screen and refreshes
     * the list.
     */
    private fun goSend() {
        SelectExpressDialog.newInstance(orderId).apply {
            setExpressNoCallBack = {
                requestDetail()
                refreshOrderList()
            }
        }.show(supportFragmentManager)
    }


    /**
     * Ignores cancelled results and results without data. An address result sends the picked
     * address id for this order, and addAddressResult then shows it. A payment result reloads and
     * refreshes the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_ADDRESS) {
                selectAddress = data.getSerializableExtra(AddressManagerListActivity.SELECT_RESULT) as? AddressListResp
                selectAddress?.apply {
                    orderNo?.let { mViewModel.addOrderAddress(it, id) }
                }
            } else if (requestCode == REQUEST_PAY) {
                requestDetail()
                refreshOrderList()
            }
        }
    }

    /**
     * Stops both countdowns before teardown so neither can still fire its finish listener.
     */
    override fun onDestroy() {
        findViewById<CountDownTextView>(R.id.payRemainTime).stop()
        findViewById<CountDownTextView>(R.id.sendRemainTime).stop()
        super.onDestroy()
    }


    /**
     * The string overload parses the id and starts nothing when it is null or not an integer:
     * "123" opens order 123, while "12a" does nothing. Without a type, -99 is stored, matching the
     * default that refreshOrderList reads.
     */
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            orderId: String?
        ) {
            orderId?.toIntOrNull()?.let { id ->
                start(context, id)
            }
        }
        @JvmStatic
        fun start(
            context: Context,
            orderId: Int
        ) {
            start(context, orderId, -99)
        }

        @JvmStatic
        fun start(
            context: Context,
            orderId: Int,
            type: Int
        ) {
            val starter = Intent(context, OrderDetailActivity::class.java)
            starter.putExtra("orderId", orderId)
            starter.putExtra("type", type)
            context.startActivity(starter)
        }
    }
}
