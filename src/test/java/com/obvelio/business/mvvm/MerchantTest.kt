/*
 * Tests merchant verification, the stock-in plan (adding, deleting and submitting rows) and the
 * inventory screens against a stub server whose state the tests seed and inspect directly. The
 * seeded merchant account 501 can be bound to only one test user at a time, so freeMerchant
 * unbinds it from everyone before merchant binds it to a fresh login. plan adds rows to
 * server.state.plans, and planOf and instocksOf read the result back as (product id, count) pairs
 * and stock-in records. Some tests build a screen through an ActivityController so they can later
 * pause and resume it and check that it reloads.
 */
package com.obvelio.business.mvvm

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.consign.ConfirmConsignActivity
import com.obvelio.business.mvvm.activity.consign.ConsignListActivity
import com.obvelio.business.mvvm.activity.consign.ProductListActivity
import com.obvelio.business.mvvm.activity.inventory.InventoryActivity
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.activity.personal.BusinessVerifyActivity
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.OperateNumLinearLayout
import com.obvelio.lib_core.storage.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.content.Intent
import com.obvelio.business.mvvm.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.State

/** Merchant verification, the stock-in plan and the inventory screens (jobs L8, M1–M5). */
@Config(qualifiers = "w411dp-h2400dp")
class MerchantTest : AppTest() {

    /**
     * Returns the window's decor view, so text and row lookups cover the whole window and not just
     * the content layout.
     */
    private fun screen(a: Activity): View = a.window.decorView

    /**
     * JUnit makes a new test instance for each test, but this companion counter is shared, so plan
     * row ids keep rising across tests. The first row gets 900001, the next 900002.
     */
    private companion object {
        var planIds = 900000
    }

    /**
     * Waits until the view is found and actually shown, then returns it. A view that is not yet
     * shown is not clicked.
     */
    private fun shown(a: Activity, id: Int): View {
        waitFor("view $id") { a.findViewById<View>(id)?.isShown == true }
        return a.findViewById(id)
    }

    /** Takes the seeded merchant account from whoever an earlier test bound it to. */
    private fun freeMerchant() = synchronized(server.state) { server.state.users.filter { it.supplyuserid == 501 }.forEach { it.supplyuserid = 0 } }

    /** Logs [mobile] in as the holder of the seeded merchant account; returns the user id. */
    private fun merchant(mobile: String): Int {
        // Logs in first, because the new user's id is read from UserInfoUtils.
        login(mobile)
        freeMerchant()
        val id = UserInfoUtils.getUser().id
        // The binding is made only in the server's user list, under its lock.
        synchronized(server.state) { server.state.users.first { it.id == id }.supplyuserid = 501 }
        return id
    }

    /**
     * Each pair is (product id, planned count). For example, plan(uid, 101 to 1, 301 to 2) adds
     * two rows owned by uid with fresh ids.
     */
    private fun plan(uid: Int, vararg rows: Pair<Int, Int>) = synchronized(server.state) {
        for ((productid, count) in rows) server.state.plans.add(State.PlanRow().apply {
            id = ++planIds; userid = uid; this.productid = productid; plancount = count
        })
    }

    /**
     * Gives the user's plan as (product id, count) pairs in list order, so tests can compare it
     * with a plain list.
     */
    private fun planOf(uid: Int) = synchronized(server.state) { server.state.plans.filter { it.userid == uid }.map { it.productid to it.plancount } }
    private fun instocksOf(uid: Int) = synchronized(server.state) { server.state.instocks.filter { it.userid == uid } }

    @Test
    fun aUserVerifiesAsMerchantAndOpensTheStockInPlan() {
        // The account is freed first, so verification has to bind 501 to this new user.
        freeMerchant()
        login("13900000061")
        val uid = UserInfoUtils.getUser().id
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTab4).performClick()
        shown(main, R.id.vConsignBg).performClick()
        clickText(dialog(text = "您还不是认证商家"), "申请认证")

        val verify = next(BusinessVerifyActivity::class.java)
        verify.findViewById<EditText>(R.id.editTextUsername).setText("merchant01")
        verify.findViewById<EditText>(R.id.editTextPwd).setText("654321")
        verify.findViewById<View>(R.id.btnVerify).performClick()
        // The first password is rejected with a toast, and the second one passes and shows a
        // success dialog.
        waitFor("refusal") { lastToast() == "账号或密码错误" }
        verify.findViewById<EditText>(R.id.editTextPwd).setText("123456")
        verify.findViewById<View>(R.id.btnVerify).performClick()
        clickText(dialog(text = "商家认证成功！"), "确认")
        assertTrue(verify.isFinishing)
        // The binding must show up both on the server and in the locally stored user.
        assertEquals(501, synchronized(server.state) { server.state.users.first { it.id == uid }.supplyuserid })
        assertEquals(501, UserInfoUtils.getUser().supplyuserid)

        // The plan row is seeded only after verification. Opening the same tile again then goes to
        // the plan list instead of the dialog.
        plan(uid, 103 to 3)
        main.findViewById<View>(R.id.vConsignBg).performClick()
        val list = next(ConsignListActivity::class.java)
        // The row for product 103 must show 42 and x3, and the screen must show its title and the
        // manage and stock-in buttons.
        assertTrue(texts(row(screen(list), "Street Runner 1 高帮 红白")).containsAll(listOf("42", "x3")))
        assertTrue(texts(screen(list)).containsAll(listOf("我的入库单", "管理", "去入库")))
    }

    @Test
    fun anEmptyPlanOffersOnlyTheAddButton() {
        merchant("13900000066")
        val list = start(ConsignListActivity::class.java)
        // With no plan rows, btnAdd2 is shown, while the confirm button and the manage text are
        // not.
        shown(list, R.id.btnAdd2)
        assertFalse(list.findViewById<View>(R.id.btnConfirm).isShown)
        assertFalse("管理" in texts(screen(list)))
        list.findViewById<View>(R.id.btnAdd2).performClick()
        next(ProductListActivity::class.java)
    }

    @Test
    fun productsAreAddedToThePlanBySize() {
        val uid = merchant("13900000062")
        val list = start(ConsignListActivity::class.java)
        shown(list, R.id.btnAdd2).performClick()
        val products = next(ProductListActivity::class.java)
        val search = products.findViewById<EditText>(R.id.mSearchView)
        search.setText("低帮")
        // Runs the search as if the keyboard's search key were pressed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        row(screen(products), "Street Runner 1 低帮 黑灰").findViewById<View>(R.id.addProduct).performClick()

        val sheet = dialog(R.id.tvGenerateOrder)
        assertEquals("SR1001-002", sheet.findViewById<TextView>(R.id.tvSku).text.toString())
        // The sheet lists one row per size. The count control in the 40 row is the one driven
        // here.
        val count = row(sheet, "40").findViewById<OperateNumLinearLayout>(R.id.operateNum)
        count.editView.setText("999")
        // At 999 the count control's third child is disabled. Resetting to 0 and clicking it twice
        // gives 2, which becomes the single plan row 202 to 2.
        assertFalse(count.getChildAt(2).isEnabled)
        count.editView.setText("0")
        count.getChildAt(2).performClick()
        count.getChildAt(2).performClick()
        sheet.findViewById<View>(R.id.tvGenerateOrder).performClick()
        next(ConsignListActivity::class.java)
        assertEquals(listOf(202 to 2), planOf(uid))
        assertTrue(products.isFinishing)
        // The search term is stored under SEARCH_HISTORY once the products are added.
        assertEquals("低帮", MMKVUtils.getInstance().getString("SEARCH_HISTORY"))
    }

    @Test
    fun aTappedProductRowAddsToThePlanAndThePlanBehindReloads() {
        val uid = merchant("13900000068")
        // Built through a controller so the plan list can be paused and resumed later in the test.
        val list = Robolectric.buildActivity(ConsignListActivity::class.java).setup()
        shown(list.get(), R.id.btnAdd2).performClick()
        val products = next(ProductListActivity::class.java)
        products.findViewById<EditText>(R.id.mSearchView).apply { setText("高帮"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // Tapping the row itself, not its add button, also opens the size sheet.
        row(screen(products), "Street Runner 1 高帮 红白").performClick()
        val sheet = dialog(R.id.tvGenerateOrder)
        row(sheet, "41").findViewById<OperateNumLinearLayout>(R.id.operateNum).getChildAt(2).performClick()
        sheet.findViewById<View>(R.id.tvGenerateOrder).performClick()
        next(ConsignListActivity::class.java)
        // One click in the 41 row gives the plan row 102 to 1.
        assertEquals(listOf(102 to 1), planOf(uid))
        list.pause().resume() // back on the plan list that opened the products
        // After resume, the plan list must show the new row, so it reloads on resume.
        row(screen(list.get()), "Street Runner 1 高帮 红白")
    }

    @Test
    fun checkedPlanRowsAreDeleted() {
        val uid = merchant("13900000063")
        // Seeds products 101 and 301. Deleting the row for 301 must leave only 101 to 1.
        plan(uid, 101 to 1, 301 to 2)
        val list = start(ConsignListActivity::class.java)
        val row = row(screen(list), "Court Boost 2200 复古篮球鞋 白绿")
        clickText(screen(list), "管理")
        row.findViewById<View>(R.id.checkbox).performClick()
        clickText(screen(list), "删除")
        clickText(dialog(text = "确定要删除这1个商品吗？"), "确认")
        waitFor("deleted") { planOf(uid) == listOf(101 to 1) }
        waitFor("list reloaded") { "Court Boost 2200 复古篮球鞋 白绿" !in texts(screen(list)) }
        assertEquals("操作成功", lastToast())
        // After the delete, the add button stays hidden because the list is still in manage mode.
        assertFalse(list.findViewById<View>(R.id.btnAdd).isShown) // still managing
    }

    /**
     * Set by confirmScreen and used afterwards to pause and resume the plan list. It must be
     * assigned before any test reads it.
     */
    private lateinit var planList: ActivityController<ConsignListActivity>

    private fun confirmScreen(uid: Int): ConfirmConsignActivity {
        // Seeds two rows but checks only the 102 row, so the confirm screen should carry just that
        // one.
        plan(uid, 102 to 2, 401 to 1)
        planList = Robolectric.buildActivity(ConsignListActivity::class.java).setup()
        val list = planList.get()
        row(screen(list), "Street Runner 1 高帮 红白").findViewById<View>(R.id.checkbox).performClick()
        clickText(screen(list), "去入库")
        // Returns only once the confirm screen has loaded both its express and warehouse lists,
        // since the sheet needs them.
        return next(ConfirmConsignActivity::class.java).also { c -> waitFor("express and warehouse lists") { c.mExpress.isNotEmpty() && c.mWareshouse.isNotEmpty() } }
    }

    @Test
    fun checkedPlanRowsGoIntoAStockIn() {
        val uid = merchant("13900000064")
        val confirm = confirmScreen(uid)
        row(screen(confirm), "Street Runner 1 高帮 红白")
        // The unchecked 401 row does not reach the confirm screen.
        assertFalse("Foam Lite 350 跑鞋 黑" in texts(screen(confirm)))

        confirm.findViewById<View>(R.id.tvExpress).performClick()
        val sheet = dialog(R.id.rvList2)
        row(sheet, "京东物流").performClick()
        row(sheet, "华南云仓（深圳）").performClick()
        sheet.findViewById<View>(R.id.tvConfirm).performClick()
        // The chosen express company and warehouse are shown joined by a comma.
        waitFor("choice shown") { confirm.findViewById<TextView>(R.id.tvExpressWarehouse).text.toString() == "京东物流,华南云仓（深圳）" }
        confirm.findViewById<EditText>(R.id.tvExpressNo).setText("JD0012345678")
        confirm.findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming without an arrival time is refused with a toast, and no stock-in is created.
        assertEquals("请选择到货时间", lastToast())
        assertTrue(instocksOf(uid).isEmpty())
        confirm.findViewById<View>(R.id.tvArriveTime).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months start at zero, so month 11 is shown as month 12 on the
            // screen.
            updateDate(2026, 11, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor("date shown") { confirm.findViewById<TextView>(R.id.tvTime).text.toString() == "2026-12-20" }

        confirm.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("stock-in done") { confirm.isFinishing }
        val stockIn = instocksOf(uid).single()
        // The stock-in must record warehouse 2, the chosen express company and tracking number,
        // status 2, and the picked day with a noon time added.
        assertEquals(listOf<Any>(2, "京东物流", "JD0012345678", 2, "2026-12-20 12:00:00"),
            listOf(stockIn.warehouseid, stockIn.express, stockIn.expressno, stockIn.status, stockIn.arrivetime))
        assertEquals(listOf(102 to 2), stockIn.items.map { it.productid to it.plancount })
        // Only the submitted 102 row leaves the plan, so 401 to 1 remains.
        assertEquals(listOf(401 to 1), planOf(uid))
        planList.pause().resume() // back on the plan list
        // Resuming the plan list reloads it, so the submitted row disappears and the 401 row
        // stays.
        waitFor("plan reloaded") { "Street Runner 1 高帮 红白" !in texts(screen(planList.get())) }
        row(screen(planList.get()), "Foam Lite 350 跑鞋 黑")
    }

    @Test
    fun aStockInNeedsAnExpressCompanyAndAWarehouse() {
        val uid = merchant("13900000067")
        val confirm = confirmScreen(uid)
        // Tapping btnDeposit before choosing anything is refused with the express-company toast.
        confirm.findViewById<View>(R.id.btnDeposit).performClick()
        assertEquals("请选择快递公司", lastToast())

        confirm.findViewById<View>(R.id.tvExpress).performClick()
        val sheet = dialog(R.id.rvList2)
        row(sheet, "顺丰速运").performClick()
        sheet.findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming the sheet with an express company but no warehouse is refused. The sheet
        // stays open, the label keeps its default text, and nothing changes on the server.
        assertEquals("请先选择到货仓库", lastToast())
        assertTrue(sheet.isShown)
        assertEquals("请选择", confirm.findViewById<TextView>(R.id.tvExpressWarehouse).text.toString())
        assertTrue(instocksOf(uid).isEmpty())
        assertEquals(2, planOf(uid).size)
    }

    @Test
    fun theInventoryShowsStockedProductsWhileMinesTileIsNotOpenYet() {
        val uid = merchant("13900000065")
        synchronized(server.state) {
            server.state.instocks.add(State.InStock().apply {
                // The seeded stock-in holds products 101 (count 2) and 701 (count 5) in warehouse
                // 1 with status 2. The inventory must list both.
                id = 910000; userid = uid; warehouseid = 1; status = 2; stockno = "RK910000"; arrivetime = "2026-12-01 12:00:00"
                items.add(State.StockItem().apply { productid = 101; plancount = 2 })
                items.add(State.StockItem().apply { productid = 701; plancount = 5 })
            })
        }
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTab4).performClick()
        shown(main, R.id.vInventoryBg).performClick()
        // Tapping the inventory tile on the main screen only shows the not-open dialog, so the
        // inventory screen is then built directly.
        dialog(text = "此功能暂未开放，敬请期待！")

        val controller = Robolectric.buildActivity(InventoryActivity::class.java).setup()
        val inventory = controller.get()
        val shoes = row(screen(inventory), "Street Runner 1 高帮 红白")
        // The first tab shows the 101 row with stock 2 and hides the hoodie row.
        assertTrue(texts(shoes).contains("库存 2"))
        assertFalse("Logo 连帽卫衣 灰" in texts(screen(inventory)))
        clickText(screen(inventory), "服饰")
        // The hoodie, product 701, with stock 5 appears only after switching to the clothing tab.
        // The next check recreates the activity and expects that tab's rows again.
        assertTrue(texts(row(screen(inventory), "Logo 连帽卫衣 灰")).contains("库存 5"))
        // rebuilt after a configuration change, each tab keeps its category
        assertTrue(texts(row(screen(controller.recreate().get()), "Logo 连帽卫衣 灰")).contains("库存 5"))
    }

    @Test
    fun theMerchantPageDialsTheCustomerServiceNumberFromTheAppConfig() {
        // Sets the AGGRE flag before the splash screen runs. The test then waits for the splash
        // flow to store the service number under kefu_mobile.
        MMKVUtils.getInstance().putBoolean("AGGRE", true)
        start(SplashActivity::class.java)
        waitFor("config") { MMKVUtils.getInstance().getString("kefu_mobile") == "400-800-1234" }
        val verify = start(BusinessVerifyActivity::class.java)
        verify.findViewById<View>(R.id.textViewConn).performClick()
        row(dialog(text = "400-800-1234"), "400-800-1234").performClick()
        var dial: Intent? = null
        // Each poll takes the next started activity, and any intent that is not a dial is
        // discarded. The last dial intent stays in dial for the check on its tel data.
        waitFor("dial") { dial = shadowOf(app).nextStartedActivity; dial?.action == Intent.ACTION_DIAL }
        assertEquals("tel:400-800-1234", dial!!.dataString)
    }
}
