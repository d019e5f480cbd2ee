// Stand-in for the Android host: starts the backend replacement, then runs the app under Robolectric the way Android
// starts it (the manifest's Application, then the launcher activity from a launcher intent), follows the activities it
// starts, and prints what the screen shows. Run by stubs/runner/start.sh; not a test (surefire's patterns leave it out).
package stubrunner

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val out = StringBuilder()

    @Test
    fun run() {
        val server = if (System.getProperty("app.externalServer") == "true") null
        else StubServer.start(Paths.get(System.getProperty("server.dir")))
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
            val answers = System.getProperty("app.answer").orEmpty().split(',').filter { it.isNotBlank() }.toMutableList()
            var steps = 0
            while (steps++ < 20) {
                settle()
                val next = shadowOf(app).nextStartedActivity
                if (next != null && next.component != null && next.component!!.packageName == app.packageName) {
                    // The activity being left is neither paused nor stopped before the next one is
                    // built, whereas Android pauses and stops it. Only activities of the app's own
                    // package are followed; a started intent for another app is taken off the
                    // queue and dropped.
                    activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                    continue
                }
                val dialog = shownDialogs().lastOrNull()
                val answer = answers.firstOrNull()
                if (dialog != null && answer != null && click(dialog.window!!.decorView, answer)) { answers.removeAt(0); continue }
                break
            }
            report(activity)
        } finally {
            server?.stop()
        }
    }

    /** Lets network answers (on OkHttp's threads) and the main looper's delayed work run. */
    private fun settle() {
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun click(view: View, text: String): Boolean {
        if (view is TextView && view.text.toString() == text && view.isShown) return view.performClick()
        if (view is ViewGroup) for (i in 0 until view.childCount) if (click(view.getChildAt(i), text)) return true
        return false
    }

    private fun texts(view: View, into: MutableList<String>) {
        if (!view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect())) return
        if (view is EditText) into += "[${view.text.ifEmpty { view.hint ?: "" }}]"
        else if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
    }

    private fun report(activity: Activity) {
        out.append("Activity: ").append(activity.javaClass.name).append(if (activity.isFinishing) " (finishing)" else "").append('\n')
        val screen = mutableListOf<String>().also { texts(activity.window.decorView, it) }
        out.append("Screen: ").append(screen.joinToString(" | ")).append('\n')
        for (d in shownDialogs()) {
            val t = mutableListOf<String>().also { texts(d.window!!.decorView, it) }
            out.append("Dialog: ").append(t.joinToString(" | ")).append('\n')
        }
        ShadowToast.getLatestToast()?.let { out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n') }
        System.getProperty("app.screenshot")?.takeIf { it.isNotBlank() }?.let { path ->
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            out.append("Screenshot: ").append(path).append('\n')
        }
        print(out)
        File(System.getProperty("app.report", "target/screen.txt")).writeText(out.toString())
    }
}
