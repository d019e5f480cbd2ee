/*
 * Drives the address screens under Robolectric against the shared test server's state. Each test
 * logs in a fresh mobile with seeded addresses, opens the list through settings or opens the edit
 * screen directly, then acts on views. It checks what the server stored, the last toast and what
 * the list shows. Helpers seed and read the state under its lock. Every wait goes through the base
 * class's main-looper loop, because the screens load and save over the network.
 */
package com.obvelio.business.mvvm

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.domain.resp.AddressListResp
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.activity.personal.AddOrModifyAddressActivity
import com.obvelio.business.mvvm.activity.personal.AddressManagerListActivity
import com.obvelio.business.mvvm.activity.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.State

class AddressTest : AppTest() {

    /** Logs a new user in, with the given addresses (id, consignee, street, default). */
    private fun userWith(mobile: String, vararg rows: Triple<Int, String, Boolean>): Int {
        // Login comes first, so the user row exists before addresses are attached to it.
        login(mobile)
        // Each seeded street is built from the id's last two digits. For example, 7200102 % 100
        // gives 2, which is the street number the list test expects in the joined address.
        return state {
            // first throws if login created no user with this mobile. The id is returned so later
            // reads can filter by owner.
            val me = users.first { it.mobile == mobile }.id
            for ((id, name, default) in rows) addresses.add(State.Address().also {
                it.id = id; it.userid = me; it.consignee = name; it.mobile = mobile; it.province = "浙江省"; it.city = "杭州市"
                it.area = "西湖区"; it.address = "文三路${id % 100}号"; it.isdefault = if (default) 1 else 0
            })
            me
        }
    }

    /**
     * The server outlives each test, so rows are filtered by owner to leave out addresses that
     * other tests seeded.
     */
    private fun mine(me: Int) = state { addresses.filter { it.userid == me } }

    /**
     * Reaches the list the way a user does, from a host screen through settings. next waits for
     * each started activity and then builds it.
     */
    private fun openList(): AddressManagerListActivity {
        SettingActivity.start(host)
        next(SettingActivity::class.java).findViewById<View>(R.id.tvAddressManage).performClick()
        return next(AddressManagerListActivity::class.java)
    }

    private fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)
    private fun Activity.save() = findViewById<View>(R.id.btnSave).performClick()

    @Test
    fun theListShowsEachAddressWithItsDefaultBadge() {
        // Only the second address is the default, so only that row should carry the badge.
        userWith("13971002001", Triple(7200101, "王一", false), Triple(7200102, "王二", true))
        val list = openList()
        assertEquals("地址管理", list.tvTitleText.text)
        // row waits until the list has bound a row with that name. The address text joins
        // province, city, area and street with nothing between them.
        val first = row(list.window.decorView, "王二")
        assertEquals("浙江省杭州市西湖区文三路2号", first.findViewById<TextView>(R.id.tvAddress).text)
        assertEquals("13971002001", first.findViewById<TextView>(R.id.tvPhone).text)
        assertTrue(first.findViewById<View>(R.id.tvDefault).isShown)
        assertFalse(row(list.window.decorView, "王一").findViewById<View>(R.id.tvDefault).isShown)
    }

    @Test
    fun inSelectModeATappedAddressGoesBackToTheCaller() {
        userWith("13971002101", Triple(7200201, "赵一", true))
        // An app screen is the caller, so the list runs in select mode and returns its result to
        // that screen under request code 7.
        val caller = start(MainActivity::class.java)
        AddressManagerListActivity.startForResult(caller, 7)
        val list = next(AddressManagerListActivity::class.java)
        row(list.window.decorView, "赵一").performClick()
        // Tapping a row in select mode finishes the list at once. The picked address travels back
        // serialized under SELECT_RESULT.
        assertTrue(list.isFinishing)
        val picked = shadowOf(list).resultIntent.getSerializableExtra(AddressManagerListActivity.SELECT_RESULT) as AddressListResp
        assertEquals(7200201, picked.id)
    }

    @Test
    fun addingAnAddressWithTheRegionPicker() {
        val me = userWith("13971002201", Triple(7200301, "钱一", true))
        val list = openList()
        // Waiting for the seeded row makes sure the first load finished, so the later row check
        // can only pass after a reload.
        row(list.window.decorView, "钱一")
        list.findViewById<View>(R.id.btnAdd).performClick()
        val add = next(AddOrModifyAddressActivity::class.java)
        assertEquals("新建收货地址", add.tvTitleText.text)
        add.text(R.id.etReceiver, "钱二")
        add.text(R.id.etPhone, "13971002299")
        add.findViewById<View>(R.id.tvArea).performClick()
        // The region picker opens one dialog per level. Each dialog is found by a name it shows,
        // and then that name is clicked.
        clickText(dialog(text = "广东省"), "广东省")
        clickText(dialog(text = "深圳市"), "深圳市")
        clickText(dialog(text = "南山区"), "南山区")
        // The area field joins the three picks with dashes.
        waitFor("region") { add.findViewById<TextView>(R.id.tvArea).text == "广东省-深圳市-南山区" }
        add.text(R.id.etLocation, "科技园1号")
        add.findViewById<SwitchCompat>(R.id.switchBtn).isChecked = true
        add.save()
        waitFor("saved") { add.isFinishing }
        assertEquals(app.getString(R.string.operator_success), lastToast())
        val saved = mine(me).first { it.consignee == "钱二" }
        assertEquals(listOf("13971002299", "广东省", "深圳市", "南山区", "科技园1号"), listOf(saved.mobile, saved.province, saved.city, saved.area, saved.address))
        // Stored order is seed first, new second. Adding with the switch on cleared the old
        // default, which gives 0 then 1.
        assertEquals(listOf(0, 1), mine(me).map { it.isdefault })
        // The list reloads after the add screen finishes and moves the badge to the new row.
        assertTrue(row(list.window.decorView, "钱二").findViewById<View>(R.id.tvDefault).isShown)
    }

    @Test
    fun aSecondPickOfACityWithoutDistrictsDropsTheFirstPicksDistrict() {
        userWith("13971002451")
        // Adds a city with an empty district list to the server's region data, so the second pick
        // ends at the city level.
        state { provinces.first { it.name == "江苏省" }.citylist.add(State.City().also { it.id = 320600; it.name = "南通市"; it.districtlist = ArrayList() }) }
        // Id 0 opens the form for a new address.
        AddOrModifyAddressActivity.start(host, 0)
        val add = next(AddOrModifyAddressActivity::class.java)
        val area = add.findViewById<TextView>(R.id.tvArea)
        area.performClick()
        listOf("广东省", "深圳市", "南山区").forEach { clickText(dialog(text = it), it) }
        waitFor("region") { area.text == "广东省-深圳市-南山区" }
        area.performClick()
        listOf("江苏省", "南通市").forEach { clickText(dialog(text = it), it) }
        // No district can be chosen, so the dialog still showing the city is cancelled. The field
        // then keeps a trailing dash, and mArea is emptied instead of keeping the first pick's
        // district.
        ShadowDialog.getShownDialogs().last { it.isShowing && "南通市" in texts(it.window!!.decorView) }.cancel()
        waitFor("second region") { area.text.startsWith("江苏省-南通市") }
        assertEquals("江苏省-南通市-", area.text.toString())
        assertEquals("", add.mArea)
    }

    @Test
    fun pastedTextIsRecognisedIntoTheForm() {
        val me = userWith("13971002301")
        AddOrModifyAddressActivity.start(host, 0)
        val add = next(AddOrModifyAddressActivity::class.java)
        // The paste box stays hidden until its toggle is tapped.
        add.findViewById<View>(R.id.tv_open_copy).performClick()
        assertTrue(add.findViewById<View>(R.id.et_address_content).isShown)
        add.findViewById<View>(R.id.tv_discern).performClick()
        // Recognising with an empty box only shows a prompt toast and fills nothing.
        assertEquals("请粘贴要识别地址", lastToast())
        add.text(R.id.et_address_content, "张三 13912345678 浙江省杭州市西湖区文三路200号")
        add.findViewById<View>(R.id.tv_discern).performClick()
        // Recognition answers asynchronously. Once the area is filled, the test checks that the
        // name, the phone and the street were all split out of the one pasted line.
        waitFor("recognised") { add.findViewById<TextView>(R.id.tvArea).text == "浙江省-杭州市-西湖区" }
        assertEquals("张三", add.findViewById<EditText>(R.id.etReceiver).text.toString())
        assertEquals("13912345678", add.findViewById<EditText>(R.id.etPhone).text.toString())
        assertEquals("文三路200号", add.findViewById<EditText>(R.id.etLocation).text.toString())
        add.save()
        waitFor("saved") { add.isFinishing }
        val saved = mine(me).single()
        // The switch was left off, so the saved address is not the default.
        assertEquals(listOf("张三", "浙江省", "杭州市", "西湖区", "文三路200号", 0), listOf(saved.consignee, saved.province, saved.city, saved.area, saved.address, saved.isdefault))
    }

    @Test
    fun editingAnAddressFromTheList() {
        val me = userWith("13971002401", Triple(7200401, "孙一", true))
        val list = openList()
        row(list.window.decorView, "孙一").performClick()
        val edit = next(AddOrModifyAddressActivity::class.java)
        assertEquals("地址详情", edit.tvTitleText.text)
        // The edit screen fetches details after it opens, so the test waits for the fields before
        // it edits them.
        waitFor("details") { edit.findViewById<EditText>(R.id.etReceiver).text.toString() == "孙一" }
        assertEquals("浙江省-杭州市-西湖区", edit.findViewById<TextView>(R.id.tvArea).text)
        assertTrue(edit.findViewById<SwitchCompat>(R.id.switchBtn).isChecked)
        edit.text(R.id.etLocation, "文二路5号")
        edit.save()
        waitFor("saved") { edit.isFinishing }
        val saved = mine(me).single()
        // single shows the edit updated the row in place, and the default flag survived.
        assertEquals(listOf("孙一", "西湖区", "文二路5号", 1), listOf(saved.consignee, saved.area, saved.address, saved.isdefault))
        // The joined address with the new street proves the list refetched after the edit screen
        // closed.
        waitFor("list reloaded") { texts(list.window.decorView).contains("浙江省杭州市西湖区文二路5号") }
    }

    @Test
    fun deletingAnAddressAfterConfirming() {
        val me = userWith("13971002501", Triple(7200501, "周一", false), Triple(7200502, "周二", true))
        val list = openList()
        row(list.window.decorView, "周一").performClick()
        val edit = next(AddOrModifyAddressActivity::class.java)
        // The delete action is found by its label, and the confirm dialog by its question.
        clickText(edit.window.decorView, "删除")
        clickText(dialog(text = "确认删除吗？"), "确认")
        waitFor("deleted") { edit.isFinishing }
        assertEquals(app.getString(R.string.operator_success), lastToast())
        // Only the other address remains.
        assertEquals(listOf(7200502), mine(me).map { it.id })
        waitFor("list reloaded") { !texts(list.window.decorView).contains("周一") }
    }

    @Test
    fun theDefaultSwitchMovesTheDefaultToTheSavedAddress() {
        val me = userWith("13971002601", Triple(7200601, "吴一", true), Triple(7200602, "吴二", false))
        val list = openList()
        row(list.window.decorView, "吴二").performClick()
        val edit = next(AddOrModifyAddressActivity::class.java)
        val switch = edit.findViewById<SwitchCompat>(R.id.switchBtn)
        waitFor("details") { edit.findViewById<EditText>(R.id.etReceiver).text.toString() == "吴二" }
        assertFalse(switch.isChecked)
        switch.isChecked = true
        edit.save()
        waitFor("saved") { edit.isFinishing }
        // Saving with the switch on moves the default: the old default drops to 0.
        assertEquals(mapOf(7200601 to 0, 7200602 to 1), mine(me).associate { it.id to it.isdefault })
        // The badge check waits because the list reloads asynchronously after the edit screen
        // closes.
        waitFor("badge moved") { row(list.window.decorView, "吴二").findViewById<View>(R.id.tvDefault).isShown }
        assertFalse(row(list.window.decorView, "吴一").findViewById<View>(R.id.tvDefault).isShown)
    }

    @Test
    fun missingFieldsAndEmojiAreRefusedBeforeAnythingIsSent() {
        val me = userWith("13971002701")
        AddOrModifyAddressActivity.start(host, 0)
        val add = next(AddOrModifyAddressActivity::class.java)
        // Each refusal is read straight after the click with no wait, so the check runs before any
        // request. Fields are checked in order: receiver, phone, region, street.
        fun refuses(message: String) {
            add.save()
            assertEquals(message, lastToast())
        }
        refuses("请填写收货人")
        add.text(R.id.etReceiver, "郑一")
        refuses("请填写手机号")
        add.text(R.id.etPhone, "13971002799")
        refuses("请选择省市区")
        add.findViewById<View>(R.id.tvArea).performClick()
        clickText(dialog(text = "江苏省"), "江苏省")
        clickText(dialog(text = "南京市"), "南京市")
        clickText(dialog(text = "玄武区"), "玄武区")
        waitFor("region") { add.findViewById<TextView>(R.id.tvArea).text == "江苏省-南京市-玄武区" }
        refuses("请填写详细地址")
        add.text(R.id.etLocation, "长安街1号\uD83D\uDE00")
        refuses("地址不能包含表情")
        add.text(R.id.etReceiver, "郑一\u2764")
        refuses("收货人不能包含表情")
        assertFalse(add.isFinishing)
        // Nothing was stored for this user.
        assertTrue(mine(me).isEmpty())
    }

    @Test
    fun anAddressTheServerRefusesLeavesTheFormOpen() {
        val me = userWith("13971002801", Triple(7200801, "冯一", true))
        // A real address id opens the form in edit mode with that address loaded.
        AddOrModifyAddressActivity.start(host, 7200801)
        val edit = next(AddOrModifyAddressActivity::class.java)
        waitFor("details") { edit.findViewById<EditText>(R.id.etReceiver).text.toString() == "冯一" }
        // The phone is not checked before sending. The server refuses it, so the form stays open
        // and the stored mobile is unchanged.
        edit.text(R.id.etPhone, "no phone")
        edit.save()
        waitFor("refusal") { lastToast() == app.getString(R.string.operator_error) }
        assertFalse(edit.isFinishing)
        assertEquals("13971002801", mine(me).single().mobile)
    }
}
