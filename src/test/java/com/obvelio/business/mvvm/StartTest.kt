/*
 * Drives the app's launch and the main screen's tabs under Robolectric, against the stub server
 * that AppTest exposes as server. Each test starts SplashActivity from the launcher intent, or
 * MainActivity directly, and then follows the app through the dialogs it shows, the activities it
 * starts and the values it stores in MMKV. Changes to server.state are made inside
 * synchronized(server.state). The update test restores the version fields it changes in a finally
 * block, so no pending or forced update is left behind.
 */
package com.obvelio.business.mvvm

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.SplashActivity
import com.obvelio.business.mvvm.activity.login.JVerifyLoginActivity
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.network.TokenUtils
import com.obvelio.lib_core.storage.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {
    /**
     * Builds the splash screen from the package's own launch intent, so the app starts as it would
     * from the launcher. The !! fails the test at once if no launch intent resolves.
     */
    private fun launch(): SplashActivity =
        start(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Test
    fun firstRunAgreeingToThePrivacyGuideOpensTheMainScreen() {
        val splash = launch()
        clickText(dialog(text = "个人信息保护指引"), "同意")
        next(MainActivity::class.java)
        assertTrue(splash.isFinishing)
        // Agreeing stores the AGGRE flag, and also the agreement link and the service phone taken
        // from the server's config.
        assertTrue(MMKVUtils.getInstance().getBoolean("AGGRE", false))
        assertTrue(MMKVUtils.getInstance().getString("agreement").endsWith("/h5/agreement"))
        assertEquals("400-800-1234", MMKVUtils.getInstance().getString("kefu_mobile"))
    }

    @Test
    fun decliningThePrivacyGuideClosesTheAppAndAsksAgainNextTime() {
        val splash = launch()
        clickText(dialog(text = "个人信息保护指引"), "不同意")
        assertTrue(splash.isFinishing)
        // AGGRE stays false, and that is why the next launch shows the guide again.
        assertFalse(MMKVUtils.getInstance().getBoolean("AGGRE", false))
    }

    @Test
    fun anUpdateIsOfferedFirstOptionalOnesCanBeSkippedForcedOnesCannot() {
        // version is a reference into the server's config, so the fields set below change what the
        // server answers to the next launch.
        val version = server.state.config.android
        try {
            synchronized(server.state) { version.hasnewer = 1; version.updatelog = "修复若干问题" }
            launch()
            val update = dialog(text = "发现新版本")
            assertTrue(texts(update).contains("修复若干问题"))
            clickText(update, "取消")
            // Cancelling an optional update lets the launch carry on to the privacy guide.
            dialog(text = "个人信息保护指引")

            // Clears the recorded dialogs so that the next dialog lookup cannot match the update
            // dialog left from the first launch.
            ShadowDialog.reset()
            synchronized(server.state) { version.forceupdate = 1 }
            launch()
            // With forceupdate set, the update dialog must offer no cancel button.
            assertFalse(texts(dialog(text = "发现新版本")).contains("取消"))
        } finally {
            // Runs even when an assertion above fails, so hasnewer, forceupdate and updatelog are
            // always put back to their defaults.
            synchronized(server.state) { version.hasnewer = 0; version.forceupdate = 0; version.updatelog = "" }
        }
    }

    @Test
    fun aSavedTokenLogsInAgainAndARejectedOneLogsOut() {
        // Marks the guide as already agreed, so the splash goes on without showing the privacy
        // dialog.
        MMKVUtils.getInstance().putBoolean("AGGRE", true)
        val token = login("13800000002")
        // Forgets the in-memory token. The checkLogin wait below can then pass only if the launch
        // logs in again from what login() left in storage.
        TokenUtils.token = ""
        launch()
        next(MainActivity::class.java)
        waitFor("auto-login") { UserInfoUtils.checkLogin() }
        assertEquals("13800000002", UserInfoUtils.getUser().mobile)

        // The saved token is one the server does not know. The launch must then clear LOGIN_TOKEN
        // and the logged-in state.
        MMKVUtils.getInstance().putString("LOGIN_TOKEN", token + "stale")
        launch()
        waitFor("logout") { MMKVUtils.getInstance().getString("LOGIN_TOKEN").isEmpty() }
        assertFalse(UserInfoUtils.checkLogin())
    }

    @Test
    fun tabsSwitchTheMineTabAsksForLoginAndBackTwiceExits() {
        val main = start(MainActivity::class.java)
        // The four bottom tabs in order; index 3 is the Mine tab.
        val tabs = listOf(R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.tvTab4).map { main.findViewById<TextView>(it) }
        tabs[1].performClick()
        waitFor("tab 2 selected") { tabs[1].isSelected && !tabs[0].isSelected }
        tabs[3].performClick()
        // Mine needs a login, so the tap opens the login screen and the previously selected tab
        // stays selected.
        next(JVerifyLoginActivity::class.java)
        assertTrue(tabs[1].isSelected)

        // The first back press only shows the warning toast. A second press then finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(app.getString(R.string.clickAgainToOut), lastToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test
    fun aGatedTabOpensOnceTheLoginComesBack() {
        val main = start(MainActivity::class.java)
        val mine = main.findViewById<TextView>(R.id.tvTab4)
        mine.performClick()
        // Holds the for-result start that the Mine tab makes. It is captured inside waitFor's
        // lambda because the start may come after the click returns.
        var gate: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("login gate") { gate = shadowOf(main).nextStartedActivityForResult; gate != null }
        assertEquals(JVerifyLoginActivity::class.java.name, gate!!.intent.component!!.className)
        // The tab stays unselected while the login is still pending.
        assertFalse(mine.isSelected)
        login("13900000041")
        // Sends RESULT_OK back for the captured intent, as if the login screen had finished. The
        // Mine tab becomes selected only after this.
        shadowOf(main).receiveResult(gate!!.intent, Activity.RESULT_OK, Intent())
        waitFor("mine tab") { mine.isSelected }
    }

    @Test
    fun anAnswerSayingTheTokenExpiredLogsOutAndAsksForLogin() {
        val token = login("13900000042")
        // Drops the token on the server side only. The app still holds it as logged in until a
        // request with it is answered.
        synchronized(server.state) { server.state.tokens.remove(token) }
        // Tapping Mine sends a request with the dropped token. The expired answer logs the user
        // out and opens the login screen with the timeout toast.
        start(MainActivity::class.java).findViewById<View>(R.id.tvTab4).performClick()
        next(JVerifyLoginActivity::class.java)
        assertEquals(app.getString(R.string.tokenTimeOut), lastToast())
        assertFalse(UserInfoUtils.checkLogin())
    }
}
