/*
 * Tests buyer and seller order flows under Robolectric. Orders are built through the app's
 * repositories and the stub server, and then moved forward. Each test opens the list, detail,
 * cashier, shipping or logistics screens and checks both the texts shown and the order's State. In
 * the checks, status is 0 before payment, 1 after payment, 2 after shipping, 3 after receipt is
 * confirmed and 4 after cancelling. Results of activities started for result are handed back by
 * hand with receiveResult. Reads of State are made under synchronized(server.state).
 */
package com.obvelio.business.mvvm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.AlipayForTests
import com.obvelio.business.R
import com.obvelio.business.domain.resp.CargoInfoListItemResp
import com.obvelio.business.domain.resp.CreateOrderReq
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.activity.order.LogisticsActivity
import com.obvelio.business.mvvm.activity.order.OrderDetailActivity
import com.obvelio.business.mvvm.activity.order.OrderListActivity
import com.obvelio.business.mvvm.activity.order.OrderListFatherFragment
import com.obvelio.business.mvvm.activity.order.OrderListFragment
import com.obvelio.business.mvvm.activity.order.pay.PaymentActivity
import com.obvelio.business.mvvm.activity.personal.AddressManagerListActivity
import com.obvelio.business.mvvm.repository.CargoTradeInfoRepository
import com.obvelio.business.mvvm.repository.OrderDetailRepository
import com.obvelio.business.util.UserInfoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import stubserver.State

@Config(qualifiers = "w400dp-h1600dp")
class OrderTest : TradeScreens() {

    /**
     * Logs in as a side effect, so the last call decides which user is logged in.
     */
    private fun userId(mobile: String): Int {
        login(mobile)
        return UserInfoUtils.getUser().id
    }

    /**
     * An order of one pair of SR1001-101 in size 41 that [seller] makes for [buyer] through the app's own repositories, taken to
     * [status] by the server's endpoints (payment by its notice, server.pay); [buyer] is logged in afterwards.
     */
    private fun order(seller: String, buyer: String, status: Int = 0, address: Boolean = false): State.Order {
        // The buyer is logged in first only to learn its id; the seller's login stays active, so
        // the seller creates the order.
        val buyerId = userId(buyer)
        val sellerId = userId(seller)
        // The order costs 1200.0 for one item of size 41; the response's data.id is converted to
        // Int and used to find the order in State.
        val id = call {
            CargoTradeInfoRepository().createOrder(CreateOrderReq(buyerId, 1200.0, "SR1001-101", sellerId, listOf(CargoInfoListItemResp(102, "41", null, 1))))
        }.data!!.id!!.toInt()
        // single throws if no order, or more than one, has this id.
        val order = synchronized(server.state) { server.state.orders.single { it.id == id } }
        login(buyer)
        // Attaches the buyer's first address in State as the delivery address.
        if (address) call { OrderDetailRepository().addOrderAddress(order.orderno, addressOf(buyerId).id) }
        // server.pay takes the order to status 1 without going through the app's cashier.
        if (status >= 1) server.pay(order.orderno)
        // Shipping needs the seller logged in; the carrier and number used here are the ones the
        // logistics test expects. The buyer is logged in again afterwards.
        if (status >= 2) {
            login(seller)
            call { OrderDetailRepository().addExpressNo(id, "SF1000000001", "顺丰速运") }
            login(buyer)
        }
        // Returns the live State entry, so later locked reads see the server's changes.
        return order
    }

    private fun addressOf(userId: Int) = synchronized(server.state) { server.state.addresses.first { it.userid == userId } }

    /**
     * The order is the live shared entry, so its status is read under the same lock.
     */
    private fun status(order: State.Order) = synchronized(server.state) { order.status }

    /** The detail as the list opens it (type 1 bought, 2 sold), once loaded. */
    private fun detail(order: State.Order, type: Int): OrderDetailActivity =
        open(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("orderId", order.id).putExtra("type", type))
            .also { d -> waitFor("order detail") { d.find<TextView>(R.id.tvOrderNo).text.toString() == order.orderno } }

    private fun shows(screen: Activity, vararg what: String) = texts(screen.window.decorView).containsAll(what.toList())

    private fun waitShows(screen: Activity, vararg what: String) = waitFor(what.joinToString()) { shows(screen, *what) }

    /**
     * Each child OrderListFragment holds its tab in the "index" argument; this finds the tab's
     * fragment and returns its list.
     */
    private fun list(page: OrderListFatherFragment, index: Int): RecyclerView =
        page.childFragmentManager.find<OrderListFragment> { it.arguments?.getInt("index") == index }.requireView().find(R.id.recyclerView)

    /**
     * There is one OrderListFatherFragment per "type" argument: 1 bought, 2 sold.
     */
    private fun ordersPage(screen: OrderListActivity, type: Int) =
        screen.supportFragmentManager.find<OrderListFatherFragment> { it.arguments?.getInt("type") == type }

    /**
     * The menu opens in a popup window, and its list fills asynchronously, hence the wait for a
     * first child.
     */
    private fun moreMenu(detail: OrderDetailActivity): RecyclerView {
        detail.find<View>(R.id.tvMore).performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView.find<RecyclerView>(R.id.rvMoreSelection)
        waitFor("more menu") { menu.childCount > 0 }
        return menu
    }

    @Test
    fun boughtOrdersAreListedByStatusAndSoldOnesApart() {
        // Two orders between the same pair: one unpaid, one paid. The bought page's tab index 1
        // lists only the unpaid one.
        val waiting = order("13900000201", "13900000202")
        val paid = order("13900000201", "13900000202", status = 1)
        val screen = open(OrderListActivity::class.java, Intent(app, OrderListActivity::class.java).putExtra("index", 1))
        assertTrue(shows(screen, "全部订单", "求货订单", "出货订单"))
        val bought = ordersPage(screen, 1)
        val toPay = list(bought, 1)
        assertTrue(texts(row(toPay, waiting.orderno)).containsAll(listOf("待付款", "去付款", "取消订单", "41", "x1")))
        assertEquals(1, rowCount(toPay))

        // The "全部" tab (index 0) lists both orders, the paid one as "待卖家发货".
        clickText(bought.requireView().find(R.id.magicIndicator), "全部")
        val all = list(bought, 0)
        assertTrue(texts(row(all, paid.orderno)).contains("待卖家发货"))
        assertEquals(2, rowCount(all))
        row(all, waiting.orderno).performClick()
        val detail = started()
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        // The list opens the detail with the order's id and type 1 for a bought order.
        assertEquals(listOf(waiting.id, 1), listOf(detail.getIntExtra("orderId", 0), detail.getIntExtra("type", 0)))

        clickText(screen.find(R.id.magicIndicator), "出货订单")
        val sold = ordersPage(screen, 2).childFragmentManager.find<OrderListFragment> { it.arguments?.getInt("index") == 0 }
        // The logged-in buyer has sold nothing, so the sold page shows its empty layout.
        waitFor("no sold orders") { sold.requireView().find<View>(R.id.emptyLayout).isShown }
    }

    @Test
    fun aSoldPaidOrderRowOffersShipping() {
        val paid = order("13900000211", "13900000212", status = 1)
        // Switches to the seller, because order() leaves the buyer logged in.
        login("13900000211")
        val screen = open(OrderListActivity::class.java, Intent(app, OrderListActivity::class.java).putExtra("index", 0))
        clickText(screen.find(R.id.magicIndicator), "出货订单")
        val row = row(list(ordersPage(screen, 2), 0), paid.orderno)
        assertTrue(texts(row).containsAll(listOf("待发货", "去发货", "取消订单")))
        // On a paid sold row, the action button opens the carrier dialog.
        row.find<View>(R.id.tvAction).performClick()
        dialogWith("选择快递公司")
    }

    @Test
    fun theBuyerPicksADeliveryAddressForAWaitPayOrder() {
        val order = order("13900000221", "13800000004")
        val detail = detail(order, 1)
        assertTrue(shows(detail, "等待买家付款", "请填写收货地址", "去付款"))
        // The pay button stays disabled until a delivery address is chosen.
        assertFalse(detail.find<View>(R.id.tvBottomRightBtn).isEnabled)

        detail.find<View>(R.id.vSelectAddress).performClick()
        // Opens the picker with the intent the detail started, picks "陈新", and hands the picker's
        // result back to the detail.
        val pick = shadowOf(detail).nextStartedActivityForResult
        val picker = open(AddressManagerListActivity::class.java, pick.intent)
        row(picker.find(R.id.recyclerView), "陈新").performClick()
        assertTrue(picker.isFinishing)
        shadowOf(detail).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        waitShows(detail, "陈新", "13800000004")
        assertTrue(detail.find<View>(R.id.tvBottomRightBtn).isEnabled)
        assertFalse(detail.find<View>(R.id.tvAddressEmpty).isShown)
        // The chosen address is copied into the order's buyer name, mobile and address on the
        // server.
        assertEquals(listOf("陈新", "13800000004", "浙江省 杭州市 西湖区 文三路100号"),
            synchronized(server.state) { listOf(order.buyername, order.buyermobile, order.buyeraddr) })
    }

    @Test
    fun theBuyerPaysByAlipayOnlyWhenThePaymentGoesThrough() {
        val order = order("13800000001", "13800000004", address = true)
        val detail = detail(order, 1)
        detail.find<View>(R.id.tvBottomRightBtn).performClick()
        // The cashier is started for result after the click returns, so the intent is collected
        // inside the wait.
        var next: ShadowActivity.IntentForResult? = null
        waitFor("cashier") { next = shadowOf(detail).nextStartedActivityForResult; next != null }
        val pay = next!!
        val cashier = open(PaymentActivity::class.java, pay.intent)
        waitShows(cashier, "收银台", "¥1200")
        cashier.find<View>(R.id.tvAliPay).performClick()
        cashier.find<View>(R.id.tvConfirmPay).performClick()
        // Outside AlipayForTests.paid the payment does not go through: a cancel toast shows, the
        // cashier stays open and the status stays 0.
        waitFor("unpaid") { lastToast() == "支付已取消" }
        assertFalse(cashier.isFinishing)
        assertEquals(0, status(order))

        // Inside paid the app sees a successful payment. The order itself is set to paid by
        // server.pay right after.
        AlipayForTests.paid {
            cashier.find<View>(R.id.tvConfirmPay).performClick()
            waitFor("paid") { lastToast() == "支付成功" }
        }
        server.pay(order.orderno)
        waitFor("back to the order") { cashier.isFinishing }
        // The cashier's result is handed back by hand so the detail reloads and shows the paid
        // state.
        shadowOf(detail).receiveResult(pay.intent, shadowOf(cashier).resultCode, shadowOf(cashier).resultIntent)
        waitShows(detail, "等待卖家发货", "取消订单")
        assertEquals(1, status(order))
    }

    @Test
    fun payingNeedsADeliveryAddressFirst() {
        // The order has no address, so paying is disabled from the start.
        val detail = detail(order("13900000231", "13900000232"), 1)
        assertTrue(shows(detail, "请填写收货地址", "去付款"))
        assertFalse(detail.find<View>(R.id.tvBottomRightBtn).isEnabled)
    }

    @Test
    fun aSellerWhoIsNotVerifiedIsPointedOutBeforePaying() {
        // This seller is not verified, so a confirmation comes before the cashier; choosing "继续交易"
        // starts PaymentActivity.
        val detail = detail(order("13900000241", "13800000004", address = true), 1)
        detail.find<View>(R.id.tvBottomRightBtn).performClick()
        clickText(dialogWith("卖家身份尚未认证，是否继续交易？"), "继续交易")
        assertEquals(PaymentActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun theBuyerCancelsAPaidOrderBeforeItShips() {
        val order = order("13900000251", "13900000252", status = 1)
        val detail = detail(order, 1)
        // On a paid order, the buyer's right-hand button reads "取消订单" instead of offering payment.
        assertEquals("取消订单", detail.find<TextView>(R.id.tvBottomRightBtn).text.toString())
        detail.find<View>(R.id.tvBottomRightBtn).performClick()
        clickText(dialogWith("确定要取消该订单吗？"), "取消订单")
        waitShows(detail, "交易关闭", "订单已取消")
        assertEquals(4, status(order))
    }

    @Test
    fun theBuyerConfirmsReceiptAndTheSellerIsPaid() {
        // An order at status 2, already shipped with the carrier set in order().
        val order = order("13900000261", "13900000262", status = 2)
        val detail = detail(order, 1)
        assertTrue(shows(detail, "卖家已发货", "确认收货"))
        detail.find<View>(R.id.tvBottomRightBtn).performClick()
        clickText(dialogWith("请确认已收到货物，确认收货后货款将支付给卖家"), "确认收货")
        waitShows(detail, "交易完成")
        assertEquals(3, status(order))
        // Confirming receipt sets status 3. The seller's whole balance must then equal the 1200.0
        // price, with no tolerance.
        assertEquals(1200.0, synchronized(server.state) { server.state.users.single { it.id == order.sellerid }.balance }, 0.0)
    }

    @Test
    fun theSellerShipsAPaidOrderWithACarrierAndANumber() {
        val order = order("13900000271", "13900000272", status = 1)
        login("13900000271")
        val detail = detail(order, 2)
        assertTrue(shows(detail, "等待卖家发货", "去发货", "取消订单"))
        // clGoSend opens the same carrier dialog as the list's ship button.
        detail.find<View>(R.id.clGoSend).performClick()
        val ship = dialogWith("选择快递公司")
        row(ship.find(R.id.rvList), "中通快递").performClick()
        val confirm = ship.find<View>(R.id.tvConfirm)
        // Confirm stays disabled until a tracking number is typed. The number " ZT1001 " is stored
        // and shown as ZT1001.
        assertFalse(confirm.isEnabled)
        ship.find<EditText>(R.id.etInputExpressNo).setText(" ZT1001 ")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        dialogGone("选择快递公司")
        waitShows(detail, "卖家已发货", "等待买家确认收货")
        assertTrue(detail.find<TextView>(R.id.tvLogistics).text.contains("中通快递 运单号 ZT1001"))
        // listOf<Any> lets the Int status sit beside the two strings.
        assertEquals(listOf<Any>(2, "中通快递", "ZT1001"), synchronized(server.state) { listOf(order.status, order.express, order.expressno) })
    }

    @Test
    fun shippingWithoutACarrierOnlyAsksForOne() {
        val order = order("13900000281", "13900000282", status = 1)
        login("13900000281")
        detail(order, 2).find<View>(R.id.clGoSend).performClick()
        val ship = dialogWith("选择快递公司")
        // Only waits for the carrier list to show; no carrier is chosen.
        row(ship.find(R.id.rvList), "顺丰速运")
        ship.find<EditText>(R.id.etInputExpressNo).setText("SF1")
        ship.find<View>(R.id.tvConfirm).performClick()
        // Confirming without a carrier shows "请选择快递公司", and the order stays at status 1.
        assertEquals("请选择快递公司", lastToast())
        assertEquals(1, status(order))
    }

    @Test
    fun theSellerCancelsAnOrderThatWaitsForShipping() {
        val order = order("13900000291", "13900000292", status = 1)
        login("13900000291")
        val detail = detail(order, 2)
        // The seller has its own cancel button, which leads to the same confirmation and to status
        // 4.
        detail.find<View>(R.id.tvSellerCancelOrder).performClick()
        clickText(dialogWith("确定要取消该订单吗？"), "取消订单")
        waitShows(detail, "交易关闭")
        assertEquals(4, status(order))
    }

    @Test
    fun theLogisticsOfAShippedOrderOpenAndTheNumbersCopy() {
        val order = order("13900000301", "13900000302", status = 2)
        val detail = detail(order, 1)
        assertTrue(detail.find<TextView>(R.id.tvLogistics).text.contains("顺丰速运 运单号 SF1000000001"))
        // The detail's copy button copies the order number; the logistics screen's copy button
        // copies the tracking number.
        detail.find<View>(R.id.tvCopy).performClick()
        assertEquals(order.orderno, clipboard())

        detail.find<View>(R.id.tvCompleteLogistics).performClick()
        val logistics = opened(LogisticsActivity::class.java)
        assertTrue(shows(logistics, "查看物流", "顺丰速运：SF1000000001"))
        // Waits for the tracking entry the server returns for this shipment.
        row(logistics.find(R.id.rvList), "等待快递揽收")
        logistics.find<View>(R.id.tvCopy).performClick()
        assertEquals("SF1000000001", clipboard())
    }

    @Test
    fun bothSidesContactEachOtherFromTheOrder() {
        val order = order("13900000311", "13900000312")
        // Before payment, the buyer's menu offers "联系卖家" and "取消订单" in that order.
        val menu = moreMenu(detail(order, 1))
        assertEquals(listOf("联系卖家", "取消订单"), texts(menu))
        row(menu, "联系卖家").performClick()
        // The chat is opened with the other side's id as a String extra "userId".
        assertEquals(order.sellerid.toString(), started().getStringExtra("userId"))

        // After payment, the seller's menu offers only "联系买家".
        server.pay(order.orderno)
        login("13900000311")
        val seller = moreMenu(detail(order, 2))
        assertEquals(listOf("联系买家"), texts(seller))
        row(seller, "联系买家").performClick()
        val chat = started()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(order.buyerid.toString(), chat.getStringExtra("userId"))
    }
}
