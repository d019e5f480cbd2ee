package com.obvelio.business.mvvm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.SplashActivity
import com.obvelio.business.mvvm.activity.login.BindWxActivity
import com.obvelio.business.mvvm.activity.login.JVerifyLoginActivity
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.activity.news.ExposureDetailActivity
import com.obvelio.business.mvvm.activity.news.NewsDetailActivity
import com.obvelio.business.mvvm.activity.order.pay.PaymentActivity
import com.obvelio.business.mvvm.activity.personal.AccountSecurityActivity
import com.obvelio.business.mvvm.activity.web.SchemeActivity
import com.obvelio.business.mvvm.activity.web.WebActivity
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.wxapi.WXEntryActivity
import com.obvelio.business.wxapi.WXPayEntryActivity
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.storage.MMKVUtils
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.obvelio.business.mvvm.activity.chat.im.IMManager
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.State

/** Pages opened from pushes and links, and what WeChat hands back (jobs X1–X4, L3, L7). */
class PushTest : AppTest() {

    /** The broadcast the push service sends when the user taps a notification carrying [extras]. */
    private fun notificationOpened(extras: String) {
        // The package and category limit delivery to the app's own receiver; the
        // opened-notification action and the extras JSON are the fields it reads.
        app.sendBroadcast(Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName).addCategory(app.packageName)
            .putExtra(JPushInterface.EXTRA_ACTION, JPushInterface.ACTION_NOTIFICATION_OPENED)
            .putExtra(JPushInterface.EXTRA_EXTRA, extras))
        // The always-true wait only lets the queued broadcast be delivered before the caller
        // checks what it opened.
        waitFor("broadcast delivered") { true }
    }

    /** WeChat answering the app with [resp], as its open SDK delivers it to [entry]. */
    private fun <T : Activity> fromWeChat(entry: Class<T>, resp: BaseResp): T {
        // The response is written into the bundle with its own toBundle and addressed to the entry
        // activity class given, with the SDK token entry alongside.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = entry.name
            content = "weixin://sendresp"
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // Returns the entry activity that the send started.
        return next(entry)
    }

    /**
     * An ERR_OK authorisation with the given code and the state wechat_login.
     */
    private fun authCode(code: String) = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = "wechat_login" }

    private fun userById(id: Int) = synchronized(server.state) { server.state.users.first { it.id == id } }

    @Test
    fun anOpenedNotificationOpensItsPageInTheRunningApp() {
        login("13800000004")
        // After login the push alias is this account's id as a string, "4" here.
        assertEquals("4", JPushInterface.getAlias())
        start(MainActivity::class.java)

        // pagetype 2 with id "2" opens that article.
        notificationOpened("""{"pagetype":2,"id":"2"}""")
        val article = next(NewsDetailActivity::class.java)
        waitFor("article") { "如何辨别鞋盒标签真伪" in texts(article.window.decorView) }

        // For pagetype 6 the id is a URL; the server's configured counterurl is accepted and
        // loaded into the WebView that WebActivity puts first in flContent.
        val link = synchronized(server.state) { server.state.config.counterurl }
        notificationOpened("""{"pagetype":6,"id":"$link"}""")
        val page = next(WebActivity::class.java)
        assertEquals(link, shadowOf(page.findViewById<FrameLayout>(R.id.flContent).getChildAt(0) as WebView).lastLoadedUrl)
    }

    @Test
    fun aNotificationOpenedWhileTheAppIsClosedStartsItThenOpensThePage() {
        // The AGGRE flag is set in MMKV before the broadcast; with no activity running, the tap
        // then starts the splash, the main screen and the exposure page, in that order.
        MMKVUtils.getInstance().putBoolean("AGGRE", true)
        notificationOpened("""{"pagetype":3,"id":"1"}""")
        next(SplashActivity::class.java)
        next(MainActivity::class.java)
        val exposure = next(ExposureDetailActivity::class.java)
        waitFor("exposure") { "曝光：某店铺以次充好" in texts(exposure.window.decorView) }
    }

    @Test
    fun aLinkIntoTheAppOpensItsPage() {
        start(MainActivity::class.java)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("obvelio://app?param=" + Uri.encode("""{"pagetype":2,"id":"2"}""")))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // A browsable VIEW of the link must resolve to SchemeActivity through the manifest's
        // intent filters before the link is started explicitly.
        assertEquals(SchemeActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        start(SchemeActivity::class.java, link.setClass(app, SchemeActivity::class.java))
        val article = next(NewsDetailActivity::class.java)
        waitFor("article") { "如何辨别鞋盒标签真伪" in texts(article.window.decorView) }

        // a link's web page opens only on the app's own site
        val page = Uri.encode("""{"pagetype":6,"id":"https://elsewhere.example/h5/calculator"}""")
        start(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("obvelio://app?param=$page")).setClass(app, SchemeActivity::class.java))
        // A rejected link toasts and starts no activity.
        assertEquals("链接地址有误", lastToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aNotificationWithoutAUsablePageOpensNothing() {
        start(MainActivity::class.java)
        // pagetype 6 without an id toasts the invalid-link message.
        notificationOpened("""{"pagetype":6}""")
        assertEquals("链接地址有误", lastToast())
        // A non-numeric article id and a body that is not JSON are dropped as well; none of the
        // three starts an activity.
        notificationOpened("""{"pagetype":2,"id":"latest"}""")
        notificationOpened("not json")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The login screen the 我的 tab of a fresh main screen opened, and its answer reaching the tab once it closes. */
    private fun gateOfMineTab(): Pair<JVerifyLoginActivity, () -> Unit> {
        // All activities are finished first so that next(...) returns this main screen's login
        // gate and not one from an earlier step.
        ActivityStackManager.getInstance().finishAllActivity()
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTab4).performClick()
        val gate = next(JVerifyLoginActivity::class.java)
        // The gate was started for a result; its request intent is kept so the returned closure
        // can hand the gate's result back to main.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        // The closure delivers the gate's result code and data, then waits until the mine tab
        // shows as selected; callers run it only after the gate has finished.
        return gate to {
            shadowOf(main).receiveResult(request, shadowOf(gate).resultCode, shadowOf(gate).resultIntent)
            waitFor("mine tab") { main.findViewById<View>(R.id.tvTab4).isSelected }
        }
    }

    @Test
    fun aFirstWeChatLoginBindsAPhoneAndTheNextOneLogsStraightIn() {
        // Declared with var so the second login can reuse the names for a new gate.
        var (gate, answerReachesTheTab) = gateOfMineTab()
        // The agreement checkbox is ticked before the WeChat button is tapped; with no WeChat
        // client the app toasts, and fromWeChat then supplies the reply.
        gate.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        gate.findViewById<View>(R.id.imageViewWeChat).performClick()
        assertEquals("您还未安装微信客户端", lastToast())

        // The unique code is reused for the second login, by which time the WeChat account is
        // bound.
        val code = "code-" + System.nanoTime()
        val entry = fromWeChat(WXEntryActivity::class.java, authCode(code))
        // The first reply leads to the phone binding screen, and the entry activity finishes.
        val bind = next(BindWxActivity::class.java)
        assertTrue(entry.isFinishing)
        bind.findViewById<EditText>(R.id.editTextPhone).setText("13900000071")
        bind.findViewById<View>(R.id.getVerifyCode).performClick()
        waitFor("code sent") { lastToast() == "发送成功！" }
        // The verification code is read from the stub server's last SMS to this number.
        bind.findViewById<EditText>(R.id.editTextCode).setText(server.lastSms("13900000071"))
        bind.findViewById<View>(R.id.btnLogin).performClick()
        waitFor("bound") { bind.isFinishing }
        assertEquals("登录成功！", lastToast())
        // Binding closes the gate too; once its result reaches the tab, the local user has the
        // bound mobile and the server user holds the openid saved in MMKV.
        assertTrue(gate.isFinishing)
        answerReachesTheTab()
        assertEquals("13900000071", UserInfoUtils.getUser().mobile)
        val openid = MMKVUtils.getInstance().getString("openid")
        assertEquals(openid, userById(UserInfoUtils.getUser().id).wxopenid)

        UserInfoUtils.logout()
        // After logout a new gate is opened and both variables are rebound to it.
        gateOfMineTab().let { gate = it.first; answerReachesTheTab = it.second }
        gate.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        gate.findViewById<View>(R.id.imageViewWeChat).performClick()
        // With the same code, login completes without the binding screen.
        val again = fromWeChat(WXEntryActivity::class.java, authCode(code))
        waitFor("logged in") { again.isFinishing && UserInfoUtils.checkLogin() }
        assertEquals("登录成功！", lastToast())
        assertEquals("13900000071", UserInfoUtils.getUser().mobile)
        assertTrue(gate.isFinishing)
        answerReachesTheTab()
    }

    @Test
    fun weChatIsBoundFromAccountSecurityAndUnboundAgain() {
        login("13900000072")
        val me = UserInfoUtils.getUser().id
        // A controller builds the screen so it can be paused and resumed later.
        val controller = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup()
        val screen = controller.get()
        val label = screen.findViewById<TextView>(R.id.tvChangeWeChat)
        waitFor("unbound") { label.text.toString() == "未绑定" }
        // While unbound, this tap begins WeChat authorisation, and the next line supplies the
        // reply.
        screen.findViewById<View>(R.id.tvUnBindWechat).performClick()

        val entry = fromWeChat(WXEntryActivity::class.java, authCode("bind-" + System.nanoTime()))
        waitFor("bound") { entry.isFinishing }
        assertEquals(MMKVUtils.getInstance().getString("openid"), userById(me).wxopenid)
        // After a pause and resume the screen shows the new binding, and its label offers
        // unbinding.
        controller.pause().resume()
        waitFor("bound label") { label.text.toString() == "解绑" }

        screen.findViewById<View>(R.id.tvUnBindWechat).performClick()
        var confirm: View? = null
        // The confirm dialog is polled for, and the decor view of the last dialog still showing is
        // kept.
        waitFor("confirm") { confirm = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView; confirm != null }
        assertTrue("解绑后，将不再用微信登录，要继续解除吗？" in texts(confirm!!))
        clickText(confirm!!, "确认")
        waitFor("unbound again") { label.text.toString() == "未绑定" }
        // Unbinding clears the server-side openid.
        assertNull(userById(me).wxopenid)
    }

    @Test
    fun weChatPayAnswersReachTheCashier() {
        login("13800000002")
        // An unpaid order for buyer 2, due 1,800,000 ms (30 minutes) after creation; it is added
        // under the server lock and removed in finally.
        val order = State.Order().apply {
            id = 920000; orderno = "WX920000"; sellerid = 1; buyerid = 2; sku = "SR1001-101"; amount = 899.0
            buyername = "林小"; ctime = System.currentTimeMillis(); payDeadline = ctime + 1_800_000
            products.add(State.OrderItem().apply { productid = 101; count = 1; sku = "SR1001-101"; name = "Street Runner 1 高帮 红白"; size = "40" })
        }
        synchronized(server.state) { server.state.orders.add(order) }
        try {
            val cashier = start(PaymentActivity::class.java, Intent(app, PaymentActivity::class.java).putExtra("orderNo", order.orderno))
            waitFor("amount") { cashier.findViewById<TextView>(R.id.tvRealPaymentAmount).text.contains("899") }
            cashier.findViewById<View>(R.id.tvConfirmPay).performClick()
            // With no WeChat client the payment attempt toasts failure, yet the server order
            // already has payid 2.
            waitFor("no WeChat on the device") { lastToast() == "支付失败" }
            assertEquals(2, order.payid)

            // A cancel reply toasts; after the main looper advances 600 ms the cashier is still
            // open, so a cancel does not close it.
            fromWeChat(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
            assertEquals("支付已取消", lastToast())
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            assertFalse(cashier.isFinishing)

            // An OK reply finishes the entry activity and toasts success, and the cashier then
            // closes with RESULT_OK.
            val pay = fromWeChat(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
            assertTrue(pay.isFinishing)
            assertEquals("支付成功", lastToast())
            waitFor("cashier closes") { cashier.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(cashier).resultCode)
        } finally {
            synchronized(server.state) { server.state.orders.remove(order) }
        }
    }

    @Test
    fun theImAccountSignedInElsewhereEndsTheSessionHere() {
        login("13900000074")
        start(MainActivity::class.java)
        IMManager.onForceOffline() // as the IM SDK reports it
        // The force-offline report toasts, opens the login screen and logs the user out.
        assertEquals("您的账号已在其他设备登录，请重新登录", lastToast())
        next(JVerifyLoginActivity::class.java)
        assertFalse(UserInfoUtils.checkLogin())
    }
}
