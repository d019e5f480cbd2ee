/*
 * Exercises the wallet screens: opening the wallet from Mine, binding and changing the Alipay
 * account, and the paged bill list. Each test logs in a fresh user through newUser() and seeds
 * that user's balance, Alipay account or flows directly in server.state under its lock. It then
 * drives WalletActivity, BindZfbActivity and WalletDetailsActivity. Server-side results are read
 * back under the same lock, and some tests hold that lock so that a request stays pending while
 * the screen's state is checked.
 */
package com.obvelio.business.mvvm

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.activity.wallet.BindZfbActivity
import com.obvelio.business.mvvm.activity.wallet.WalletActivity
import com.obvelio.business.mvvm.activity.wallet.WalletDetailsActivity
import com.obvelio.business.util.UserInfoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.State
import java.time.Duration

class WalletTest : AppTest() {

    /** Logs a new user in; [setup] may give them money or an Alipay account on the server first. */
    private fun newUser(mobile: String, setup: (State.User) -> Unit = {}): State.User {
        login(mobile)
        val id = UserInfoUtils.getUser().id
        // Returns the User held in server.state.users itself. setup and later writes under the
        // lock therefore change what the server answers for this user.
        return synchronized(server.state) { server.state.users.first { it.id == id }.also(setup) }
    }

    private fun alipay(name: String, account: String) = State.Alipay().apply { realname = name; accountnumber = account }

    /** The wallet as Mine opens it (WalletActivity.start with the balance text). */
    private fun wallet(money: String = "0.00") =
        Robolectric.buildActivity(WalletActivity::class.java, Intent(app, WalletActivity::class.java).putExtra("money", money)).setup()

    /**
     * Retries until the view shows exactly this text, since the text may be filled in after the
     * screen is set up.
     */
    private fun TextView.shows(text: String) = waitFor("\"$text\"") { this.text.toString() == text }

    private fun fill(screen: BindZfbActivity, account: String, name: String) {
        screen.findViewById<EditText>(R.id.etAccount).setText(account)
        screen.findViewById<EditText>(R.id.etUsername).setText(name)
        screen.findViewById<View>(R.id.btnBind).performClick()
    }

    @Test
    fun mineOpensTheWalletWithTheBalanceAndTheBoundAlipayAccount() {
        newUser("13900130001") { it.balance = 88.5; it.alipay = alipay("李四", "lisi@example.com") }
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTab4).performClick()
        // A balance of 88.5 on the server is shown with two decimals.
        main.findViewById<TextView>(R.id.tvWalletBalance).shows("88.50")
        main.findViewById<View>(R.id.tvWithdraw).performClick()

        val wallet = next(WalletActivity::class.java)
        assertTrue(texts(wallet.window.decorView).contains("我的钱包"))
        assertEquals("88.50", wallet.findViewById<TextView>(R.id.tvMoney).text.toString())
        wallet.findViewById<TextView>(R.id.tvZfbAccount).shows("lisi@example.com")
    }

    @Test
    fun anAlipayAccountIsBoundThenChanged() {
        val user = newUser("13900130002")
        val wallet = wallet()
        wallet.get().findViewById<View>(R.id.tvBindZfb).performClick()
        val bind = next(BindZfbActivity::class.java)
        assertTrue(texts(bind.window.decorView).containsAll(listOf("支付宝绑定", "绑定账户")))
        fill(bind, "zhang@example.com", "张三")
        waitFor("bound") { bind.isFinishing }
        assertEquals("绑定成功", lastToast())
        // Read under the lock; the server has stored both the account and the name on the user.
        synchronized(server.state) { assertEquals("zhang@example.com", user.alipay.accountnumber); assertEquals("张三", user.alipay.realname) }

        // Pausing and resuming the wallet makes it show the newly bound account.
        wallet.pause().resume()
        wallet.get().findViewById<TextView>(R.id.tvZfbAccount).shows("zhang@example.com")
        wallet.get().findViewById<View>(R.id.tvBindZfb).performClick()
        val change = next(BindZfbActivity::class.java)
        assertTrue(texts(change.window.decorView).containsAll(listOf("支付宝换绑", "修改账户")))
        fill(change, "zhang2@example.com", "张三")
        waitFor("changed") { change.isFinishing }
        synchronized(server.state) { assertEquals("zhang2@example.com", user.alipay.accountnumber) }
    }

    @Test
    fun bindingNeedsAnAccountAndANameAndAFailedChangeSaysWhy() {
        val user = newUser("13900130003") { it.alipay = alipay("王五", "wangwu@example.com") }
        val wallet = wallet()
        wallet.get().findViewById<TextView>(R.id.tvZfbAccount).shows("wangwu@example.com")
        // The server forgets the account after the screen has shown it. The screen still opens the
        // change form, but the server then refuses the change.
        synchronized(server.state) { user.alipay = null }
        wallet.get().findViewById<View>(R.id.tvBindZfb).performClick()
        val change = next(BindZfbActivity::class.java)

        // An empty account or an empty name is refused with a toast.
        fill(change, "", "王五")
        assertEquals("请输入支付宝账号", lastToast())
        fill(change, "wangwu@example.com", "")
        assertEquals("请输入收款人姓名", lastToast())
        fill(change, "wangwu@example.com", "王五")
        // The server's refusal is shown after the prefix. The screen stays open and nothing is
        // bound on the server.
        waitFor("refusal") { lastToast()!!.startsWith("绑定失败") }
        assertEquals("绑定失败：尚未绑定提现账号", lastToast())
        assertFalse(change.isFinishing)
        synchronized(server.state) { assertNull(user.alipay) }
    }

    /**
     * A bill flow for the user, stamped with the current time. The test below lists type 1 as
     * income and type 2 as spending.
     */
    private fun flow(user: State.User, type: Int, amount: Double, title: String, orderno: String) = State.Flow().also {
        it.userid = user.id; it.type = type; it.amount = amount; it.title = title; it.orderno = orderno; it.ctime = System.currentTimeMillis()
    }

    private fun rows(list: RecyclerView): List<List<String>> {
        val out = mutableListOf<List<String>>()
        // Texts of each laid-out row, in child order.
        for (i in 0 until list.childCount) out += texts(list.getChildAt(i))
        return out
    }

    @Test
    fun billDetailsListIncomeWithPlusAndSpendingWithMinus() {
        val user = newUser("13900130004")
        synchronized(server.state) {
            server.state.flows.add(flow(user, 2, 20.0, "支付订单", "N1001"))
            server.state.flows.add(flow(user, 1, 100.0, "订单收入", "N1002"))
        }
        wallet().get().findViewById<View>(R.id.tvBillDetail).performClick()
        val bills = next(WalletDetailsActivity::class.java)
        assertTrue(texts(bills.window.decorView).contains("账单明细"))
        val list = bills.findViewById<RecyclerView>(R.id.recyclerView)
        // Both flows are on screen. N1002, added last, comes first with a plus sign, and N1001
        // follows with a minus sign.
        waitFor("bills") { list.childCount == 2 }
        val rows = rows(list)
        assertTrue(rows[0].containsAll(listOf("订单收入", "N1002", "收入", "+100.0")))
        assertTrue(rows[1].containsAll(listOf("支付订单", "N1001", "支出", "-20.0")))
    }

    @Test
    fun billDetailsLoadTheNextPageOnPullUp() {
        val user = newUser("13900130005")
        // Twenty-one flows give a first page of 20 and a second page of 1.
        synchronized(server.state) { for (i in 1..21) server.state.flows.add(flow(user, 1, i.toDouble(), "收入$i", "P$i")) }
        val bills = Robolectric.buildActivity(WalletDetailsActivity::class.java, Intent(app, WalletDetailsActivity::class.java)).setup().get()
        waitFor("first page") { bills.mDataList.size == 20 }
        // The flow added last heads the first page, and the first-added one ends the second page.
        assertEquals("收入21", bills.mDataList[0].title)
        bills.onLoadMore(bills.findViewById(R.id.refreshLayout))
        waitFor("second page") { bills.mDataList.size == 21 }
        assertEquals("收入1", bills.mDataList[20].title)
    }

    @Test
    fun billDetailsPageOnAfterAnEmptyFirstLoadIsRefreshedWithBills() {
        val user = newUser("13900130006")
        val bills = Robolectric.buildActivity(WalletDetailsActivity::class.java, Intent(app, WalletDetailsActivity::class.java)).setup().get()
        val layout = bills.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitFor("empty view") { bills.findViewById<View>(R.id.emptyLayout).isShown }
        // The bills are added after the empty first load. The manual refresh then loads the first
        // 20.
        synchronized(server.state) { for (i in 1..21) server.state.flows.add(flow(user, 1, i.toDouble(), "收入$i", "P$i")) }
        bills.onRefresh(layout)
        waitFor("first page") { bills.mDataList.size == 20 }
        // While the lock is held, the next page's request waits. After two idle seconds the footer
        // must still be in its loading state.
        synchronized(server.state) { // the next page's request waits on the server meanwhile
            assertTrue("load more is on again", layout.autoLoadMore())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertTrue("the footer stays until the page comes", layout.isLoading)
        }
        waitFor("second page") { bills.mDataList.size == 21 }
        waitFor("footer done") { !layout.isLoading }
    }

    @Test
    fun leavingBillDetailsWhileTheyLoadShowsNoError() {
        newUser("13900130007")
        // The screen is finished and destroyed while its request is held by the lock.
        synchronized(server.state) { // the bills' request waits on the server meanwhile
            val bills = Robolectric.buildActivity(WalletDetailsActivity::class.java, Intent(app, WalletDetailsActivity::class.java)).setup()
            bills.get().finish()
            bills.pause().stop().destroy()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the lock is released and two seconds of idling, no toast may have been shown.
        assertNull(lastToast())
    }
}

