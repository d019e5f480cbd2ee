package com.obvelio.business.mvvm

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.login.JVerifyLoginActivity
import com.obvelio.business.mvvm.activity.login.VerifyCodeLoginActivity
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.storage.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    private fun smsLogin(screen: VerifyCodeLoginActivity, mobile: String, code: (String) -> String) {
        screen.findViewById<EditText>(R.id.editTextPhone).setText(mobile)
        screen.findViewById<android.view.View>(R.id.getVerifyCode).performClick()
        waitFor("code sent") { lastToast() == "发送成功！" }
        screen.findViewById<EditText>(R.id.editTextCode).setText(code(server.lastSms(mobile)))
        screen.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        screen.findViewById<android.view.View>(R.id.btnLogin).performClick()
    }

    @Test
    fun oneKeyLoginFallsBackToAnSmsCodeLoginThatLogsIn() {
        val gate = start(JVerifyLoginActivity::class.java)
        gate.findViewById<android.view.View>(R.id.btnOneKeyLogin).performClick()
        assertEquals("请先勾选服务协议", lastToast())
        gate.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        gate.findViewById<android.view.View>(R.id.btnOneKeyLogin).performClick()
        waitFor("one-key answer") { lastToast() == "请检查sim卡并开启流量" }

        gate.findViewById<android.view.View>(R.id.btnOtherPhoneLogin).performClick()
        val sms = next(VerifyCodeLoginActivity::class.java)
        smsLogin(sms, "13900000021") { it }
        waitFor("login") { sms.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sms).resultCode)
        assertEquals("登录成功！", lastToast())
        assertTrue(UserInfoUtils.checkLogin())
        assertEquals("13900000021", UserInfoUtils.getUser().mobile)
        val token = MMKVUtils.getInstance().getString("LOGIN_TOKEN")
        assertTrue(synchronized(server.state) { server.state.tokens.containsKey(token) })

        shadowOf(gate).receiveResult(shadowOf(gate).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(sms).resultIntent)
        assertTrue(gate.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(gate).resultCode)
    }

    @Test
    fun aWrongCodeIsRefusedAndNothingIsStored() {
        val sms = start(VerifyCodeLoginActivity::class.java)
        smsLogin(sms, "13900000022") { if (it == "000000") "111111" else "000000" }
        waitFor("refusal") { lastToast() != "发送成功！" }
        assertFalse(sms.isFinishing)
        assertFalse(UserInfoUtils.checkLogin())
        assertEquals("", MMKVUtils.getInstance().getString("LOGIN_TOKEN"))
    }
}
