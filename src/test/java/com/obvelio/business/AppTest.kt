package com.obvelio.business

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.obvelio.business.app.App
import com.obvelio.business.domain.LoginReq
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.mvvm.repository.VerifyCodeLoginRespository
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.network.TokenUtils
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.State
import stubserver.StubServer
import kotlinx.coroutines.runBlocking
import java.nio.file.Paths
import java.time.Duration

/** Base of the app's tests: the backend replacement in-process, a clean session, and waits on the main looper. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        private var started: StubServer? = null
        val server: StubServer
            get() = started ?: StubServer.start(Paths.get(System.getProperty("server.dir"))).also { started = it }
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun cleanSession() {
        server
        ActivityStackManager.getInstance().finishAllActivity() // screens of an earlier test
        TokenUtils.token = ""
        UserInfoUtils.logout()
    }

    /** Logs [mobile] in through the app's own SMS-code repository and session store; returns the token. */
    fun login(mobile: String): String = runBlocking {
        val repo = VerifyCodeLoginRespository()
        repo.sendcode(SendCodeReq("+86", mobile))
        val resp = repo.mobilelogin(LoginReq("+86", server.lastSms(mobile), mobile)).data!!
        UserInfoUtils.updateToken(resp.token)
        UserInfoUtils.updateUser(resp.userinfo)
        resp.token!!
    }

    /** [block] run on the backend replacement's state, under its lock. */
    fun <T> state(block: State.() -> T): T = synchronized(server.state) { server.state.block() }

    /** Runs the main looper (and lets OkHttp's threads answer) until [done] holds. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** A screen to start the app's screens from, as one of its own screens would. */
    val host: Activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The next activity the app started, built and shown as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(cls: Class<T>): T {
        var intent: Intent? = null
        waitFor("start of ${cls.simpleName}") { intent = shadowOf(app).nextStartedActivity; intent != null }
        if (intent!!.component?.className != cls.name) fail("started ${intent!!.component} instead of ${cls.name}")
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun clickText(root: View, text: String) {
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text && v.isShown) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        (find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")).performClick()
    }

    /** The row (a direct child of a list) under [root] that shows [text], once it does. */
    fun row(root: View, text: String): View {
        fun find(v: View): View? {
            if (v is RecyclerView) for (i in 0 until v.childCount) v.getChildAt(i).takeIf { text in texts(it) }?.let { return it }
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var found: View? = null
        waitFor("a row showing \"$text\"") { found = find(root); found != null }
        return found!!
    }

    /** The window of the last shown dialog that holds [id] and shows [text] (either may be left out). */
    fun dialog(id: Int = View.NO_ID, text: String? = null): View {
        var found: View? = null
        waitFor("dialog ${text ?: id}") {
            found = ShadowDialog.getShownDialogs().lastOrNull {
                it.isShowing && (text == null || text in texts(it.window!!.decorView)) &&
                        (id == View.NO_ID || it.window!!.decorView.findViewById<View>(id) != null)
            }?.window?.decorView
            found != null
        }
        return found!!
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
