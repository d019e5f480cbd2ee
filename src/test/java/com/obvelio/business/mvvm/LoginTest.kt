/*
 * Drives the login screens end to end against a stub server: one-key login falling back to
 * SMS-code login, a refused code, picking an area code, logging out from settings, and changing
 * the bound phone. Each test fills views and clicks them, then checks the toast, the local session
 * in UserInfoUtils and MMKV, and the server's users and tokens. The smsLogin helper does the full
 * SMS flow on one screen, and the tests vary only the number and the code typed. Every read of
 * server.state here is made while holding its lock.
 */
package com.obvelio.business.mvvm

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.obvelio.business.AppTest
import com.obvelio.business.R
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.mvvm.activity.login.AreaCodeListActivity
import com.obvelio.business.mvvm.activity.login.JVerifyLoginActivity
import com.obvelio.business.mvvm.activity.personal.AccountSecurityActivity
import com.obvelio.business.mvvm.activity.personal.BindNewPhoneActivity
import com.obvelio.business.mvvm.activity.personal.OldPhoneVerifyActivity
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.activity.setting.SettingActivity
import com.obvelio.business.mvvm.fragment.NewsFragment
import com.obvelio.business.mvvm.activity.login.VerifyCodeLoginActivity
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.storage.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    /**
     * The code lambda turns the code the server last sent to this number into the text that gets
     * typed. Passing it through unchanged logs in, and returning any other value gets the login
     * refused.
     */
    private fun smsLogin(screen: VerifyCodeLoginActivity, mobile: String, code: (String) -> String) {
        screen.findViewById<EditText>(R.id.editTextPhone).setText(mobile)
        screen.findViewById<android.view.View>(R.id.getVerifyCode).performClick()
        // Waiting for the sent toast before reading lastSms means the code request has been
        // answered before the typed code is taken from the server's record.
        waitFor("code sent") { lastToast() == "发送成功！" }
        screen.findViewById<EditText>(R.id.editTextCode).setText(code(server.lastSms(mobile)))
        screen.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        screen.findViewById<android.view.View>(R.id.btnLogin).performClick()
    }

    @Test
    fun oneKeyLoginFallsBackToAnSmsCodeLoginThatLogsIn() {
        val gate = start(JVerifyLoginActivity::class.java)
        // This first tap comes before the agreement box is ticked, so the screen only shows the
        // prompt to tick it and goes no further.
        gate.findViewById<android.view.View>(R.id.btnOneKeyLogin).performClick()
        assertEquals("请先勾选服务协议", lastToast())
        gate.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        gate.findViewById<android.view.View>(R.id.btnOneKeyLogin).performClick()
        // Once the box is ticked, one-key login runs but ends in the SIM-and-data toast, and the
        // test then falls back to the other-phone button.
        waitFor("one-key answer") { lastToast() == "请检查sim卡并开启流量" }

        gate.findViewById<android.view.View>(R.id.btnOtherPhoneLogin).performClick()
        val sms = next(VerifyCodeLoginActivity::class.java)
        // The identity lambda types exactly the code the server sent, so this login is expected to
        // succeed.
        smsLogin(sms, "13900000021") { it }
        waitFor("login") { sms.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sms).resultCode)
        assertEquals("登录成功！", lastToast())
        assertTrue(UserInfoUtils.checkLogin())
        assertEquals("13900000021", UserInfoUtils.getUser().mobile)
        // The token the screen saved under LOGIN_TOKEN must be one the stub server handed out.
        val token = MMKVUtils.getInstance().getString("LOGIN_TOKEN")
        assertTrue(synchronized(server.state) { server.state.tokens.containsKey(token) })

        // Robolectric does not pass a finished activity's result back by itself, so the SMS
        // screen's result code and intent are fed to the gate by hand. The gate must then finish
        // with RESULT_OK too.
        shadowOf(gate).receiveResult(shadowOf(gate).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(sms).resultIntent)
        assertTrue(gate.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(gate).resultCode)
    }

    @Test
    fun aWrongCodeIsRefusedAndNothingIsStored() {
        val sms = start(VerifyCodeLoginActivity::class.java)
        // The typed code always differs from the sent one. A sent 482913 becomes 000000, and a
        // sent 000000 becomes 111111.
        smsLogin(sms, "13900000022") { if (it == "000000") "111111" else "000000" }
        // Any toast other than the sent one counts as the refusal. After it, the screen stays open
        // and no session or token is kept.
        waitFor("refusal") { lastToast() != "发送成功！" }
        assertFalse(sms.isFinishing)
        assertFalse(UserInfoUtils.checkLogin())
        assertEquals("", MMKVUtils.getInstance().getString("LOGIN_TOKEN"))
    }

    @Test
    fun anAreaCodePickedFromTheListIsTheOneTheLoginUses() {
        val sms = start(VerifyCodeLoginActivity::class.java)
        sms.findViewById<android.view.View>(R.id.areaCode).performClick()
        val codes = next(AreaCodeListActivity::class.java)
        val list = codes.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("area codes") { texts(list).contains("中国香港") }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("中国香港") }.performClick()
        // Hands the list screen's own result code and intent to the SMS screen, which must then
        // show the picked prefix.
        shadowOf(sms).receiveResult(shadowOf(sms).nextStartedActivityForResult.intent, shadowOf(codes).resultCode, shadowOf(codes).resultIntent)
        assertEquals("+852", sms.findViewById<TextView>(R.id.areaCode).text.toString())
        smsLogin(sms, "13900000023") { it }
        waitFor("login") { sms.isFinishing }
        // The prefix is checked where the server stored it on the new user, so the login request
        // itself must have carried it.
        assertEquals("+852", synchronized(server.state) { server.state.users.first { it.mobile == "13900000023" }.areacode })
    }

    @Test
    fun loggingOutFromSettingsEndsTheSessionAndAsksForLoginAgain() {
        // The token returned by login is the one logout must revoke on the server.
        val token = login("13900000024")
        val main = start(MainActivity::class.java)
        start(SettingActivity::class.java).findViewById<android.view.View>(R.id.tvLogout).performClick()
        next(JVerifyLoginActivity::class.java)
        assertFalse(UserInfoUtils.checkLogin())
        assertEquals("", MMKVUtils.getInstance().getString("LOGIN_TOKEN"))
        // Logging out clears the local session and token and also removes the token from the
        // server's map.
        assertFalse(synchronized(server.state) { server.state.tokens.containsKey(token) })
        // the main screen's tabs are rebuilt and show the news tab again
        waitFor("news tab") { main.supportFragmentManager.fragments.any { it is NewsFragment && it.isVisible } }
    }

    @Test
    fun thePhoneNumberIsChangedAfterTheOldOneAndTheNewOneAreVerified() {
        login("13900000025")
        start(AccountSecurityActivity::class.java).findViewById<android.view.View>(R.id.tvChangePhone).performClick()
        val old = next(OldPhoneVerifyActivity::class.java)
        old.findViewById<android.view.View>(R.id.getVerifyCode).performClick()
        waitFor("code sent") { lastToast() == "发送成功！" }
        // The old number's code is read straight from the stub server's SMS record.
        old.findViewById<EditText>(R.id.editTextCode).setText(server.lastSms("13900000025"))
        old.findViewById<android.view.View>(R.id.btnNext).performClick()
        val bind = next(BindNewPhoneActivity::class.java)
        bind.findViewById<EditText>(R.id.editTextPhone).setText("13900000026")
        bind.findViewById<android.view.View>(R.id.getVerifyCode).performClick()
        // This wait is on the server having recorded an SMS for the new number, not on a toast.
        waitFor("new code sent") { server.lastSms("13900000026") != null }
        bind.findViewById<EditText>(R.id.editTextCode).setText(server.lastSms("13900000026"))
        bind.findViewById<android.view.View>(R.id.btnBind).performClick()
        waitFor("changed") { bind.isFinishing }
        assertEquals("换绑成功", lastToast())
        // After the change, the local user and the server's user list both hold the new number.
        assertEquals("13900000026", UserInfoUtils.getUser().mobile)
        assertTrue(synchronized(server.state) { server.state.users.any { it.mobile == "13900000026" } })
    }
}
