package com.obvelio.business.mvvm

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Screens of the trading board and the orders: opened as the app opens them, and closed after each test. */
abstract class TradeScreens : AppTest() {
    private val opened = mutableListOf<ActivityController<*>>()

    /** Screens stay alive in Robolectric; destroyed here so that their event-bus observers end with the test. */
    @After
    fun closeScreens() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    /** The intent of the next screen the app started. */
    fun started(): Intent {
        var intent: Intent? = null
        waitFor("a started screen") { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Opens the next screen the app started, which must be [cls]. */
    fun <T : Activity> opened(cls: Class<T>): T {
        val intent = started()
        assertEquals(cls.name, intent.component?.className)
        return open(cls, intent)
    }

    /** The window of the shown dialog that holds [text]. */
    fun dialogWith(text: String): View {
        var view: View? = null
        waitFor("dialog with \"$text\"") {
            view = ShadowDialog.getShownDialogs().lastOrNull { d -> d.isShowing && texts(d.window!!.decorView).any { it.contains(text) } }
                ?.window?.decorView
            view != null
        }
        return view!!
    }

    fun dialogGone(text: String) = waitFor("no dialog with \"$text\"") {
        ShadowDialog.getShownDialogs().none { d -> d.isShowing && texts(d.window!!.decorView).any { it.contains(text) } }
    }

    /** Waits until [list] shows a row holding [text], and returns that row. */
    fun row(list: RecyclerView, text: String): View {
        var found: View? = null
        waitFor("row \"$text\"") {
            found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> texts(r).any { it.contains(text) } }
            found != null
        }
        return found!!
    }

    fun rowCount(list: RecyclerView) = list.adapter?.itemCount ?: 0

    fun <V : View> View.find(id: Int): V = findViewById(id)

    fun <V : View> Activity.find(id: Int): V = findViewById(id)

    inline fun <reified F : Fragment> FragmentManager.find(crossinline ok: (F) -> Boolean = { true }): F {
        var f: F? = null
        waitFor("fragment ${F::class.java.simpleName}") { f = fragments.filterIsInstance<F>().firstOrNull { ok(it) }; f != null }
        return f!!
    }

    fun clipboard(): String =
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    fun <T> call(block: suspend () -> T): T = runBlocking { block() }
}
