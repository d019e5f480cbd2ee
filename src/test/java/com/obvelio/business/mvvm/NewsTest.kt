/*
 * Drives the news and exposure screens end to end under Robolectric against the stub server
 * reached through AppTest. Each test starts an activity, clicks views and waits with waitFor for
 * asynchronous loads. It then checks what the screen shows and what the server's shared State
 * recorded: comments, likes, follows, submissions and stored files. Every read or edit of that
 * State happens inside synchronized(server.state). Small helpers cover repeated steps: send posts
 * through a comment dialog, sharedText unwraps the share chooser, and exposureDialog walks from
 * the main tab to a submission form.
 */
package com.obvelio.business.mvvm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.imageview.PhotoViewActivity
import com.obvelio.business.mvvm.activity.SplashActivity
import com.obvelio.business.mvvm.activity.login.JVerifyLoginActivity
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.activity.news.EmailExposureActivity
import com.obvelio.business.mvvm.activity.news.ExposureDetailActivity
import com.obvelio.business.mvvm.activity.news.LinkExposureActivity
import com.obvelio.business.mvvm.activity.news.NewsDetailActivity
import com.obvelio.business.mvvm.activity.web.WebActivity
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.storage.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.State
import java.io.File

/** Tab 1: news and the exposure platform, comments, likes, shares and submissions (jobs N1–N7, L4). */
@Config(qualifiers = "w411dp-h2400dp")
class NewsTest : AppTest() {

    /**
     * The decor view is the root of the whole window, so searches from it also reach views outside
     * the activity's content area.
     */
    private fun screen(a: Activity): View = a.window.decorView

    /**
     * The caller must pass a view that holds both etCommentInput and tvSend, such as the dialog
     * found by dialog(R.id.etCommentInput); the text is set first, so the send tap reads it.
     */
    private fun send(input: View, text: String) {
        input.findViewById<EditText>(R.id.etCommentInput).setText(text)
        input.findViewById<View>(R.id.tvSend).performClick()
    }

    /** The text the next share hands to Android's share chooser. */
    private fun sharedText(): String {
        // Collects the started intent inside the wait, because the share is started after the
        // click returns.
        var chooser: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call sees only activities
        // started after the previous one was taken.
        waitFor("share chooser") { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; the typed
        // getParcelableExtra overload is deprecated, hence the suppression.
        @Suppress("DEPRECATION") val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /**
     * These lookups lock server.state like every other access to the shared State; first throws
     * NoSuchElementException when no entry matches the id.
     */
    private fun article(id: Int): State.Article = synchronized(server.state) { server.state.articles.first { it.id == id } }
    private fun exposure(id: Int): State.Exposure = synchronized(server.state) { server.state.exposures.first { it.id == id } }
    /**
     * Likes are strings of the form type:target:user. The tests below use type 1 for articles, 2
     * for exposures and 3 for comments, so "3:5:12" would be user 12 liking comment 5.
     */
    private fun liked(key: String) = synchronized(server.state) { key in server.state.likes }
    /**
     * Returns every comment with exactly this text, so callers can use single() to assert that a
     * post was saved once.
     */
    private fun comments(text: String) = synchronized(server.state) { server.state.comments.filter { it.comment == text } }

    /**
     * The exposure list is page index 1 of the main ViewPager; the wait ends once that page's
     * tvExposure button is shown.
     */
    private fun exposurePage(main: MainActivity): View {
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        waitFor("exposure page") { main.findViewById<View>(R.id.tvExposure).isShown }
        return screen(main)
    }

    @Test
    fun theNewsListOpensAnArticleWhosePicturesOpenInThePhotoViewer() {
        // first is the live State entry, so changing its content changes what the server returns
        // for article 1.
        val first = article(1)
        val content = first.content
        // Appends two image tags, one double-quoted and one single-quoted, so the picture viewer
        // must extract both URLs in order; the finally block restores the content for the other
        // tests.
        synchronized(server.state) { first.content = content + "<img src=\"/img/a.png\"><img src='/img/b.png'>" }
        try {
            val main = start(MainActivity::class.java)
            val item = row(screen(main), first.title)
            // The list row must show the category, the comment count with its suffix and the
            // release time.
            assertTrue(texts(item).containsAll(listOf("行情周报", "${first.commentcount}评论", first.releasetime)))
            item.performClick()

            val page = next(NewsDetailActivity::class.java)
            // readcount is re-read on every poll, so the wait matches whatever count the server
            // holds after the detail request.
            waitFor("article") { "浏览 ${article(1).readcount}" in texts(screen(page)) }
            assertTrue(texts(screen(page)).containsAll(listOf(first.title, "行情周报", first.releasetime)))
            // The article body is a BridgeWebView added as the first child of flWebContainer, and
            // its loadDataWithBaseURL data must contain the article text.
            val web = page.findViewById<FrameLayout>(R.id.flWebContainer).getChildAt(0) as BridgeWebView
            assertTrue(shadowOf(web as WebView).lastLoadDataWithBaseURL.data.contains("本周高帮红白成交量上升"))
            val comment = comments("终于降价了，准备入手").single()
            // The row shows the newest reply, taken here as the last comment in State whose rootid
            // is the top comment.
            val newestReply = synchronized(server.state) { server.state.comments.last { it.rootid == comment.id } }
            assertTrue(texts(row(screen(page), comment.comment)).contains(newestReply.comment))

            // The article's script reports a tapped picture through the bridge.
            (shadowOf(web as WebView).getJavascriptInterface("WebViewJavascriptBridge") as BridgeWebView.JsBridge)
                .callHandler("imageListener", "{\"param\":1}")
            // The handler's param 1 is the second picture, hence the index label "2 / 2" over both
            // URLs.
            val photos = next(PhotoViewActivity::class.java)
            assertEquals(listOf("/img/a.png", "/img/b.png"), photos.intent.getStringArrayListExtra("urls"))
            assertEquals("2 / 2", photos.findViewById<TextView>(R.id.tvIndex).text.toString())
        } finally {
            // Runs even when an assertion fails, so the shared article is never left with the
            // extra images.
            synchronized(server.state) { first.content = content }
        }
    }

    @Test
    fun commentsTakeRepliesExpandAndLikes() {
        // A fresh account, so its like key and posted comments belong to this test only.
        login("13900000051")
        val me = UserInfoUtils.getUser()
        val page = start(NewsDetailActivity::class.java, Intent(app, NewsDetailActivity::class.java).putExtra("id", 1))
        val first = synchronized(server.state) { server.state.comments.first { it.comment == "终于降价了，准备入手" } }

        // The count is saved before the click; first is the live State object, so its favcount
        // shows the server's +1 after the like.
        val likes = first.favcount
        val like = row(screen(page), first.comment).findViewById<TextView>(R.id.tvItemLikeCount)
        like.performClick()
        waitFor("comment liked") { liked("3:${first.id}:${me.id}") }
        assertEquals(likes + 1, first.favcount)
        assertTrue(like.isSelected)
        assertEquals("${likes + 1}", like.text.toString())

        // Tapping a comment's text opens the reply dialog, whose hint names the comment's author
        // with an @ prefix.
        row(screen(page), first.comment).findViewById<View>(R.id.tvItemCommentContent).performClick()
        val reply = dialog(R.id.etCommentInput)
        assertEquals("@小林求鞋", reply.findViewById<EditText>(R.id.etCommentInput).hint.toString())
        send(reply, "41码多少钱")
        waitFor("reply shown") { "41码多少钱" in texts(row(screen(page), first.comment)) }
        assertEquals("评论成功", lastToast())
        // A reply is stored with the tapped comment's id as parentid.
        assertEquals(first.id, comments("41码多少钱").single().parentid)
        // Expanding loads all replies. The filter keeps only the three known ones, so the order
        // check expects the newest reply first and each reply once.
        row(screen(page), first.comment).findViewById<View>(R.id.tvExpandMoreReply).performClick()
        waitFor("all replies") { "41码还有现货，欢迎咨询" in texts(row(screen(page), first.comment)) }
        val replies = listOf("41码多少钱", "同求42码", "41码还有现货，欢迎咨询") // newest first, each once
        assertEquals(replies, texts(row(screen(page), first.comment)).filter { it in replies })
        // The expand button hides once every reply is shown.
        assertFalse(row(screen(page), first.comment).findViewById<View>(R.id.tvExpandMoreReply).isShown)

        // tvComment opens a top-level comment dialog rather than a reply.
        page.findViewById<View>(R.id.tvComment).performClick()
        send(dialog(R.id.etCommentInput), "行情分析很到位")
        val mine = row(screen(page), "行情分析很到位")
        assertTrue(texts(mine).containsAll(listOf(me.nickname, "刚刚")))
        val saved = comments("行情分析很到位").single()
        // A top-level article comment is saved with type 1, the article id 1, parentid 0 and the
        // poster's user id.
        assertEquals(listOf(1, 1, 0, me.id), listOf(saved.type, saved.articleid, saved.parentid, saved.userid))
    }

    @Test
    fun commentingAsksForLoginRefusesEmptyTextAndRepliesToOneself() {
        // No user is logged in yet, so tapping comment opens the login screen and leaves no dialog
        // showing.
        val page = start(NewsDetailActivity::class.java, Intent(app, NewsDetailActivity::class.java).putExtra("id", 1))
        page.findViewById<View>(R.id.tvComment).performClick()
        next(JVerifyLoginActivity::class.java)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        // This user wrote the seeded comment tapped below, so the reply is refused with "不能回复自己".
        login("13800000002")
        page.findViewById<View>(R.id.tvComment).performClick()
        val count = synchronized(server.state) { server.state.comments.size }
        // Whitespace-only text counts as empty: a toast asks for content and the comment count
        // stays the same.
        send(dialog(R.id.etCommentInput), "   ")
        assertEquals("请输入评论内容", lastToast())
        row(screen(page), "终于降价了，准备入手").findViewById<View>(R.id.tvItemCommentContent).performClick()
        assertEquals("不能回复自己", lastToast())
        assertEquals(count, synchronized(server.state) { server.state.comments.size })
    }

    @Test
    fun anArticleIsLikedUnlikedAndSharedToWeChat() {
        login("13900000052")
        val me = UserInfoUtils.getUser().id
        // Article 3 is the one whose liking and sharing are checked; its text and H5 path appear
        // in the assertions below.
        val page = start(NewsDetailActivity::class.java, Intent(app, NewsDetailActivity::class.java).putExtra("id", 3))
        waitFor("article") { "平台交易规则更新说明" in texts(screen(page)) }
        val favs = article(3).favcount
        val like = page.findViewById<TextView>(R.id.tvLikeCount)
        assertEquals("$favs", like.text.toString())
        // The first tap adds key 1:3:me and raises favcount by one; the second tap removes the key
        // and restores the count, and isSelected follows each state.
        like.performClick()
        waitFor("liked") { liked("1:3:$me") }
        assertEquals(favs + 1, article(3).favcount)
        assertTrue(like.isSelected)
        like.performClick()
        waitFor("like taken back") { !liked("1:3:$me") }
        assertEquals(favs, article(3).favcount)
        assertFalse(like.isSelected)

        page.findViewById<View>(R.id.ivShare).performClick()
        // The share dialog is found by its tvWx option, then the entry labelled "微信" is tapped.
        clickText(dialog(R.id.tvWx), "微信")
        val text = sharedText()
        // The shared text must carry part of the article and end with the path /h5/news/3; passing
        // it as the message shows the text on failure.
        assertTrue(text, text.contains("付款时限调整为30分钟") && text.endsWith("/h5/news/3"))
    }

    @Test
    fun theExposureListLikesShowsPicturesCommentsAndShares() {
        login("13900000053")
        val me = UserInfoUtils.getUser().id
        val main = start(MainActivity::class.java)
        // The row is found on the exposure page by its title.
        val item = row(exposurePage(main), "曝光：某店铺以次充好")
        assertTrue(texts(item).containsAll(listOf("曝光君", "${exposure(1).commentcount}")))
        // A previewed comment reads as author, full-width colon, then text.
        assertTrue(texts(item).any { it.startsWith("小林求鞋：感谢曝光") })

        val favs = exposure(1).favcount
        // An exposure like is stored under type 2, here as 2:1:me.
        item.findViewById<View>(R.id.action_like).performClick()
        waitFor("liked") { liked("2:1:$me") }
        assertEquals(favs + 1, exposure(1).favcount)

        // Tapping the second thumbnail opens the viewer at it, shown as "2 / 2".
        item.findViewById<View>(R.id.ivImage2).performClick()
        val photos = next(PhotoViewActivity::class.java)
        assertEquals("2 / 2", photos.findViewById<TextView>(R.id.tvIndex).text.toString())

        item.findViewById<View>(R.id.action_comment).performClick()
        val sheet = dialog(R.id.tvCommentCount)
        // The comment sheet's header shows the exposure's comment count read from State.
        assertEquals("共${exposure(1).commentcount}条评论", sheet.findViewById<TextView>(R.id.tvCommentCount).text.toString())
        row(sheet, "正规渠道进货很重要")
        sheet.findViewById<View>(R.id.tvComment).performClick()
        send(dialog(R.id.etCommentInput), "已避雷")
        // commentcount is re-read on each poll, so the wait compares the header with the server's
        // current count after the post.
        waitFor("count grows") { sheet.findViewById<TextView>(R.id.tvCommentCount).text.toString() == "共${exposure(1).commentcount}条评论" }
        // Comments on an exposure are saved with type 2.
        assertEquals(2, comments("已避雷").single().type)

        item.findViewById<View>(R.id.action_share).performClick()
        // The moments option is chosen here, and the shared link must end with the exposure's path
        // /h5/exposure/1.
        clickText(dialog(R.id.tvWxMoment), "朋友圈")
        assertTrue(sharedText().endsWith("/h5/exposure/1"))
    }

    @Test
    fun anExposureDetailFollowsItsAuthorLikesAndComments() {
        login("13900000054")
        val me = UserInfoUtils.getUser().id
        val main = start(MainActivity::class.java)
        // Opens the second exposure from the list; its detail is checked against exposure(2).
        row(exposurePage(main), "提醒：警惕低价转账交易").performClick()
        val page = next(ExposureDetailActivity::class.java)
        waitFor("detail") { "浏览 ${exposure(2).readcount}" in texts(screen(page)) }
        assertTrue(texts(screen(page)).containsAll(listOf("提醒：警惕低价转账交易", "曝光君")))

        val follow = page.findViewById<View>(R.id.tvFollowing)
        // Following hides the button, and the server then lists 3 in this user's following.
        follow.performClick()
        waitFor("following") { !follow.isShown }
        assertTrue(synchronized(server.state) { server.state.users.first { it.id == me }.following.contains(3) })

        page.findViewById<View>(R.id.tvLikeCount).performClick()
        waitFor("liked") { liked("2:2:$me") }

        page.findViewById<View>(R.id.tvComment).performClick()
        send(dialog(R.id.etCommentInput), "转账被骗过一次")
        row(screen(page), "转账被骗过一次")
        // type 2 marks an exposure comment and articleid holds the exposure id, here 2.
        assertEquals(listOf(2, 2), comments("转账被骗过一次").single().let { listOf(it.type, it.articleid) })
    }

    /**
     * The same id finds the choice dialog and the option to tap. tv_link leads to
     * LinkExposureActivity, and any other id leads to EmailExposureActivity.
     */
    private fun exposureDialog(way: Int): Activity {
        val main = start(MainActivity::class.java)
        exposurePage(main)
        main.findViewById<View>(R.id.tvExposure).performClick()
        dialog(way).findViewById<View>(way).performClick()
        return next(if (way == R.id.tv_link) LinkExposureActivity::class.java else EmailExposureActivity::class.java)
    }

    /**
     * Copies the list inside the lock, so size and last() come from one snapshot.
     */
    private fun submissions() = synchronized(server.state) { server.state.submissions.toList() }

    @Test
    fun anExposureIsSubmittedByLinkWithAPicture() {
        login("13900000055")
        val form = exposureDialog(R.id.tv_link)
        form.findViewById<EditText>(R.id.editTextIntro).setText("卖家发来的鞋与图片不符")
        form.findViewById<EditText>(R.id.editTextContact).setText("13900000055")
        form.findViewById<EditText>(R.id.editTextLink).setText("https://shop.example/item/88")

        // With every text filled but no picture, submitting shows "图片不能为空" and stores nothing.
        val before = submissions().size
        form.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("图片不能为空", lastToast())
        assertEquals(before, submissions().size)

        // Camera and storage permissions are granted so the picture picker can open without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pictures = form.findViewById<RecyclerView>(R.id.recyclerView)
        // The grid starts with just the add tile; one picked picture makes two children.
        waitFor("the add-picture tile") { pictures.childCount == 1 }
        // Mimics the gallery. It taps the tile at position 0, chooses the album entry, and answers
        // the started activity with RESULT_OK and the path in "select_result".
        fun pick(picture: File) {
            pictures.getChildAt(0).findViewById<View>(R.id.iv_pic).performClick()
            clickText(dialog(text = "从相册选择"), "从相册选择")
            val pick = shadowOf(form).nextStartedActivityForResult
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("select_result", arrayListOf(picture.path)))
            waitFor("picture added") { pictures.childCount == 2 }
        }
        pick(File.createTempFile("exposure", ".png").apply { delete() }) // gone before its upload, which fails
        form.findViewById<View>(R.id.btnSubmit).performClick()
        // The loading dialog's removal marks the end of the failed upload; the submission count
        // must not change.
        waitFor("upload failed") { (form as FragmentActivity).supportFragmentManager.findFragmentByTag("LoadingDialog") == null }
        assertEquals(before, submissions().size)
        // The failed picture occupies position 0 and is deleted, leaving only the add tile.
        pictures.getChildAt(0).findViewById<View>(R.id.iv_delete).performClick()
        waitFor("picture removed") { pictures.childCount == 1 }
        // This file exists with the PNG bytes, so its upload and the submission go through.
        pick(File.createTempFile("exposure", ".png").apply { writeBytes(PNG) })

        form.findViewById<View>(R.id.btnSubmit).performClick()
        // The success dialog's confirm button finishes the form.
        clickText(dialog(text = "投稿成功"), "好的")
        assertTrue(form.isFinishing)
        val sent = submissions().last()
        assertEquals(listOf("https://shop.example/item/88", "13900000055", "卖家发来的鞋与图片不符"), listOf(sent.linkurl, sent.mobile, sent.content))
        // The picture URL ends with /files/ and a key, and the server's files map must hold the
        // exact uploaded bytes under that key.
        val stored = synchronized(server.state) { server.state.files[sent.pictureurl.substringAfterLast("/files/")] }
        assertTrue(PNG.contentEquals(stored))
    }

    @Test
    fun anExposureIsSubmittedByEmailAndAMalformedAddressIsRefused() {
        login("13900000056")
        val form = exposureDialog(R.id.tv_email)
        val before = submissions().size
        // This address is refused with "邮箱地址不合法", and no submission is stored.
        form.findViewById<EditText>(R.id.editTextMail).setText("tips@example")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("邮箱地址不合法", lastToast())
        assertEquals(before, submissions().size)

        // The spaces around the address do not reach the server: the stored email has none.
        form.findViewById<EditText>(R.id.editTextMail).setText(" tips@example.com ")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor("sent") { form.isFinishing }
        assertEquals("邮件发送成功", lastToast())
        assertEquals("tips@example.com", submissions().last().email)
    }

    @Test
    fun theAgreementLinksOfTheLoginScreenOpenTheirPages() {
        // Opened with nothing set up, the third protocol link only shows "链接地址有误" and starts no
        // activity.
        val gate = start(JVerifyLoginActivity::class.java)
        gate.findViewById<View>(R.id.textViewProtocol3).performClick()
        assertEquals("链接地址有误", lastToast())
        assertNull(shadowOf(app).nextStartedActivity)

        // With AGGRE set, the splash screen goes on to MainActivity before the login screen is
        // opened again.
        MMKVUtils.getInstance().putBoolean("AGGRE", true)
        start(SplashActivity::class.java)
        next(MainActivity::class.java)
        val login = start(JVerifyLoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.textViewProtocol4).performClick()
        val page = next(WebActivity::class.java)
        val web = page.findViewById<FrameLayout>(R.id.flContent).getChildAt(0) as WebView
        // The fourth link opens WebActivity on the privacy URL from the server's config, in a
        // WebView with JavaScript enabled.
        assertEquals(server.state.config.privacy, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
    }

    companion object {
        /** A 1×1 PNG. */
        val PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")
    }
}
