/*
 * Robolectric tests that drive the profile, settings, follow, blacklist, poster and cache screens
 * through their views, then check both the text on screen and the records held by the stub server.
 * Tests log in with distinct mobile numbers and seed follows, orders, notices or posts through
 * state blocks. They then start a screen and click through it. Screen changes are picked up with
 * next(...). Where an activity was started for a result, its result is passed back by hand through
 * the caller's shadow with receiveResult. Replies that arrive later are awaited with waitFor
 * predicates before assertions read them.
 */
package com.obvelio.business.mvvm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.activity.personal.PersonalHomePageActivity
import com.obvelio.business.mvvm.activity.personal.UserListActivity
import com.obvelio.business.mvvm.activity.setting.BasicInfoEditActivity
import com.obvelio.business.mvvm.activity.setting.BasicInformationActivity
import com.obvelio.business.mvvm.activity.setting.CommonSetActivity
import com.obvelio.business.util.CatchUtil
import com.obvelio.business.mvvm.activity.setting.SettingActivity
import com.obvelio.business.mvvm.activity.transfergoods.RecommendUserListFragment
import com.obvelio.business.mvvm.fragment.TransferGoodsFragment
import com.obvelio.business.util.UserInfoUtils
import com.yuyh.library.imgsel.ui.PickActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.State
import java.io.File

/**
 * Each test uses its own mobile numbers, so the first-match lookups by mobile in newUser find only
 * the account that test created.
 */
class ProfileTest : AppTest() {

    /** A new user (its session then replaced by the next login). */
    private fun newUser(mobile: String): State.User {
        // Whichever user logs in last owns the session that the screens use, so callers create the
        // viewed user before the acting user.
        login(mobile)
        // The lookup is synchronized on server.state, as the other direct reads of it in these
        // tests are; first throws NoSuchElementException if no user has this mobile.
        return synchronized(server.state) { server.state.users.first { it.mobile == mobile } }
    }


    /**
     * Adds a post owned by user straight to the server records; goodno is built from the id, so id
     * 7100401 gives G7100401, and ctime is the current time.
     */
    private fun post(user: State.User, id: Int, type: Int, sku: String) = state {
        posts.add(State.Post().also { it.id = id; it.userid = user.id; it.type = type; it.sku = sku; it.goodno = "G$id"; it.ctime = System.currentTimeMillis() })
    }

    /**
     * Returns the created activity so callers can read its views directly.
     */
    private fun homePage(id: Int): PersonalHomePageActivity {
        PersonalHomePageActivity.start(host, id)
        return next(PersonalHomePageActivity::class.java)
    }

    @Test
    fun mineTabShowsCountsBalanceBadgesAndTheNewMessageDot() {
        // fan is created first so that me, logged in last, holds the session the main screen uses.
        val fan = newUser("13971000101")
        val me = newUser("13971000102")
        state {
            fan.following.add(me.id)
            // me follows user 1 and fan, so the following count expected below is 2; fan following
            // me gives the single fan.
            me.following.addAll(listOf(1, fan.id))
            // 1234.567 must show as 1234.56, so the balance is cut to two decimals and not rounded
            // to 1234.57.
            me.balance = 1234.567
            // An unpaid order with me as buyer and a deadline of Long.MAX_VALUE sets the payment
            // badge to 1; no order awaits shipping, so that badge stays hidden.
            orders.add(State.Order().also { it.orderno = "T1P1"; it.buyerid = me.id; it.sellerid = 1; it.payDeadline = Long.MAX_VALUE })
            // This category 4 notice from fan is the only notice seeded, and the new-message dot
            // is expected to show.
            notices.add(State.Notice().also { it.userid = me.id; it.category = 4; it.fromid = fan.id; it.memo = "关注了你" })
        }
        val main = start(MainActivity::class.java)
        // tvTab4 opens the mine tab.
        main.findViewById<View>(R.id.tvTab4).performClick()
        // The name comes from a second request, which may answer after the dashboard's.
        waitFor("dashboard") {
            // The balance view is looked up as nullable because the dashboard's views may not
            // exist yet while the wait polls.
            main.findViewById<TextView?>(R.id.tvWalletBalance)?.text == "1234.56" &&
                main.findViewById<TextView>(R.id.tvUserName).text == me.nickname
        }
        assertEquals("1", main.findViewById<TextView>(R.id.tvFansCount).text)
        assertEquals("2", main.findViewById<TextView>(R.id.tvFollowingCount).text)
        assertEquals("1", main.findViewById<TextView>(R.id.tvPaymentNum).text)
        // isShown checks visibility up the whole view tree, so a hidden badge fails even if it
        // holds text.
        assertTrue(main.findViewById<View>(R.id.tvPaymentNum).isShown)
        assertFalse(main.findViewById<View>(R.id.tvWaitSendNum).isShown)
        assertTrue(main.findViewById<View>(R.id.ivNewMsgPoint).isShown)

        main.findViewById<View>(R.id.tvFansCount).performClick()
        // Tapping the fans count opens the user list with type 1, the same type the fans-list test
        // starts directly.
        assertEquals(1, next(UserListActivity::class.java).intent.getIntExtra("type", 0))
        // The avatar opens the logged-in user's own home page.
        main.findViewById<View>(R.id.ivHeadIcon).performClick()
        assertEquals(me.id, next(PersonalHomePageActivity::class.java).intent.getIntExtra("id", 0))
    }

    @Test
    fun basicInfoEditsAndTheAvatarThroughThePickerReachTheServer() {
        val me = newUser("13971000201")
        SettingActivity.start(host)
        next(SettingActivity::class.java).findViewById<View>(R.id.tvBasicInformation).performClick()
        val info = next(BasicInformationActivity::class.java)
        waitFor("profile") { info.findViewById<TextView>(R.id.tvNickName).text == me.nickname }

        info.findViewById<View>(R.id.tvNickNameText).performClick()
        // The editor is started for a result; the request is captured so the editor's result can
        // later be matched to it.
        val editStart = shadowOf(info).nextStartedActivityForResult
        val edit = next(BasicInfoEditActivity::class.java)
        assertEquals(me.nickname, edit.findViewById<EditText>(R.id.etEdit).text.toString())
        // The name is typed with spaces around it, and the value expected afterwards has none, so
        // the spaces are trimmed before saving.
        edit.findViewById<EditText>(R.id.etEdit).setText(" 球鞋新人 ")
        edit.findViewById<View>(R.id.tvSave).performClick()
        // The editor's result code and intent are passed to the info screen explicitly; the edited
        // name shows there only after this delivery.
        shadowOf(info).receiveResult(editStart.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitFor("nickname saved") { info.findViewById<TextView>(R.id.tvNickName).text == "球鞋新人" }
        assertEquals("球鞋新人", state { me.nickname })
        // The locally cached user must carry the new name as well as the server record.
        assertEquals("球鞋新人", UserInfoUtils.getUser().nickname)

        info.findViewById<View>(R.id.tvSexText).performClick()
        // Choosing the second option stores sex 2 on the server, as checked below.
        clickText(dialog(text = "女"), "女")
        waitFor("sex saved") { info.findViewById<TextView>(R.id.tvSex).text == "女" }
        assertEquals(2, state { me.sex })
        // Reading the nickname again shows the sex update left the earlier name change intact.
        assertEquals("球鞋新人", state { me.nickname })

        // A small file whose bytes are compared byte for byte with the upload the server keeps.
        val picture = File(app.cacheDir, "t1-avatar.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)) }
        // Camera and storage permissions are granted up front so the picker opens without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.findViewById<View>(R.id.tvProfilePhotoText).performClick()
        clickText(dialog(text = "从相册选择"), "从相册选择")
        val pickStart = shadowOf(info).nextStartedActivityForResult
        // The loading-dialog count is taken before the picker flow, so the final assertion counts
        // only dialogs added by the upload and save.
        val loadings = loadingsShown()
        val pick = next(PickActivity::class.java)
        val album = shadowOf(pick).nextStartedActivityForResult
        // The picker asks the system for content with ACTION_GET_CONTENT; answering it with a file
        // Uri acts as the album choice.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.action)
        shadowOf(pick).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The picker's result is then handed to the info screen, which starts the upload.
        shadowOf(info).receiveResult(pickStart.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        // The avatar URL contains /files/ once the upload and the profile update have both
        // finished.
        waitFor("avatar saved") { state { me.headimgurl.contains("/files/") } }
        // The URL's last path segment is the key under which the server kept the uploaded bytes.
        val stored = state { files[me.headimgurl.substringAfterLast('/')] }
        // The picker's extra key is not assumed: the first extra that is a String or a List is
        // taken as the selected path.
        val picked = shadowOf(pick).resultIntent.extras!!.let { e -> e.keySet().map { e.get(it) }.first { it is String || it is List<*> } }
        // A list result uses its first entry as the path, otherwise the value's string form is
        // used; the file at that path must match the stored bytes.
        assertArrayEquals(File((picked as? List<*>)?.first()?.toString() ?: picked.toString()).readBytes(), stored)
        waitFor("cached avatar") { UserInfoUtils.getUser().headimgurl == state { me.headimgurl } }
        // The avatar save must not reset the sex stored earlier.
        assertEquals(2, state { me.sex })
        assertEquals("a loading dialog for the upload, then one for the save", loadings + 2, loadingsShown())
    }

    /**
     * Counts each dialog Robolectric recorded as shown, whether still open or not, whose view tree
     * holds a ProgressBar at any depth; has recurses through ViewGroup children.
     */
    private fun loadingsShown() = ShadowDialog.getShownDialogs().count { d ->
        fun has(v: View): Boolean = v is ProgressBar || (v is ViewGroup && (0 until v.childCount).any { has(v.getChildAt(it)) })
        has(d.window!!.decorView)
    }

    @Test
    fun theNicknameEditorRefusesABlankNameAndCutsLongOnes() {
        login("13971000301")
        // The editor is started directly with the nickname type and an old name, without going
        // through the info screen.
        val edit = start(BasicInfoEditActivity::class.java, Intent(app, BasicInfoEditActivity::class.java)
            .putExtra("type", BasicInfoEditActivity.EDIT_NICK_NAME).putExtra("text", "旧名"))
        val field = edit.findViewById<EditText>(R.id.etEdit)
        // A name made only of spaces counts as blank: a toast asks for a nickname and the screen
        // stays open.
        field.setText("   ")
        edit.findViewById<View>(R.id.tvSave).performClick()
        assertEquals(app.getString(R.string.pleaseInputNickName), lastToast())
        assertFalse(edit.isFinishing)
        // Twelve characters are typed and ten remain, so the field limits input to ten characters.
        field.setText("一二三四五六七八九十十一")
        assertEquals("一二三四五六七八九十", field.text.toString())
    }

    @Test
    fun anotherUsersHomePageShowsTheirCountsAndTheirAsksAndShipmentsTabs() {
        val owner = newUser("13971000401")
        // owner follows user 1, which the page must show as a following count of 1.
        state { owner.following.add(1) }
        // The type 1 post is expected on the first pager page and the type 2 post on the second.
        post(owner, 7100401, 1, "FL350-BK")
        post(owner, 7100402, 2, "CB2200-300")
        // Logging in as another user after creating owner makes this a visit to someone else's
        // page, so the follow button offers following and the tabs carry the TA prefix.
        login("13971000402")
        val page = homePage(owner.id)
        waitFor("page") { page.findViewById<TextView>(R.id.tvUserName).text == owner.nickname }
        assertEquals("1", page.findViewById<TextView>(R.id.tvFollowingCount).text)
        assertEquals("关注", page.findViewById<TextView>(R.id.tvFocuseOperator).text)
        val indicator = page.findViewById<View>(R.id.magicIndicator)
        assertTrue(texts(indicator).containsAll(listOf("TA的求货", "TA的出货")))
        val pager = page.findViewById<ViewPager>(R.id.viewPager)
        // Finding the row confirms the type 1 post is listed on the first page.
        row(pager, "FL350-BK")
        clickText(indicator, "TA的出货")
        // Clicking the second tab in the indicator moves the pager to index 1.
        assertEquals(1, pager.currentItem)
        row(pager, "CB2200-300")
    }

    @Test
    fun followingFromAHomePageAndUnfollowingAgain() {
        val other = newUser("13971000501")
        val me = newUser("13971000502")
        val page = homePage(other.id)
        val button = page.findViewById<TextView>(R.id.tvFocuseOperator)
        waitFor("page") { button.text == "关注" }
        // Following changes the button text, shows the success toast and raises other's fan count
        // on the page from 0 to 1.
        button.performClick()
        waitFor("followed") { button.text == "取消关注" }
        assertEquals(app.getString(R.string.operator_success), lastToast())
        assertEquals("1", page.findViewById<TextView>(R.id.tvFansCount).text)
        assertEquals(listOf(other.id), state { me.following.toList() })
        // A second click on the same button unfollows, bringing the count back to 0 and me's
        // following list back to empty.
        button.performClick()
        waitFor("unfollowed") { button.text == "关注" }
        assertEquals("0", page.findViewById<TextView>(R.id.tvFansCount).text)
        assertTrue(state { me.following.isEmpty() })
    }

    @Test
    fun blacklistingFromAHomePageThenRemovingFromTheBlacklist() {
        val other = newUser("13971000601")
        val me = newUser("13971000602")
        // me already follows other, so the test can check that blacklisting removes that follow.
        state { me.following.add(other.id) }
        val page = homePage(other.id)
        waitFor("page") { page.findViewById<TextView>(R.id.tvUserName).text == other.nickname }
        // On another user's page the message icon opens the dialog that holds the blacklist
        // action.
        page.findViewById<View>(R.id.ivMessage).performClick()
        clickText(dialog(text = "加入黑名单"), "加入黑名单")
        waitFor("blacklisted") { state { me.blacklist.contains(other.id) } }
        waitFor("toast") { lastToast() == app.getString(R.string.operator_success) }
        // Blacklisting also empties me's following list.
        assertTrue(state { me.following.isEmpty() })

        SettingActivity.start(host)
        next(SettingActivity::class.java).findViewById<View>(R.id.tvBlacklist).performClick()
        val list = next(UserListActivity::class.java)
        // The settings entry opens the user list in its blacklist mode, as its title shows.
        assertEquals("黑名单列表", list.tvTitleText.text)
        row(list.window.decorView, other.nickname).findViewById<View>(R.id.operator).performClick()
        // Here the dialog is found by its message and the button clicked is the confirm label.
        clickText(dialog(text = "移出黑名单"), "确认")
        waitFor("removed") { state { me.blacklist.isEmpty() } }
        // After removal the list reloads, so the name leaves the screen.
        waitFor("list reloaded") { !texts(list.window.decorView).contains(other.nickname) }
    }

    @Test
    fun aBlacklistedUserCannotBeFollowedAndTheServersReasonShows() {
        val other = newUser("13971000701")
        val me = newUser("13971000702")
        // Here me has blacklisted other; the server refuses the follow, and its message appears as
        // the toast word for word.
        state { me.blacklist.add(other.id) }
        val page = homePage(other.id)
        val button = page.findViewById<TextView>(R.id.tvFocuseOperator)
        waitFor("page") { button.text == "关注" }
        button.performClick()
        waitFor("refusal") { lastToast() == "黑名单中的用户无法关注" }
        // The refusal leaves the button and me's following list unchanged.
        assertEquals("关注", button.text)
        assertTrue(state { me.following.isEmpty() })
    }

    @Test
    fun fansCanBeFollowedBackAndFollowingsDropped() {
        val fan = newUser("13971000801")
        val me = newUser("13971000802")
        // fan follows me, so fan appears in me's fans list with the follow-back label.
        state { fan.following.add(me.id) }
        // Type 1 opens the fans list and type 2 the following list, as the titles checked next
        // show.
        UserListActivity.start(host, 1)
        val fans = next(UserListActivity::class.java)
        assertEquals("粉丝列表", fans.tvTitleText.text)
        val fanRow = row(fans.window.decorView, fan.nickname)
        assertEquals("回关", fanRow.findViewById<TextView>(R.id.operator).text)
        fanRow.findViewById<View>(R.id.operator).performClick()
        clickText(dialog(text = "加关注"), "确认")
        waitFor("followed back") { state { me.following.contains(fan.id) } }
        // The row is looked up again on each poll so that a rebuilt row is read rather than an
        // earlier view.
        waitFor("mutual") { row(fans.window.decorView, fan.nickname).findViewById<TextView>(R.id.operator).text == "互相关注" }

        UserListActivity.start(host, 2)
        val following = next(UserListActivity::class.java)
        assertEquals("关注列表", following.tvTitleText.text)
        row(following.window.decorView, fan.nickname).findViewById<View>(R.id.operator).performClick()
        clickText(dialog(text = "确定不再关注"), "确认")
        waitFor("unfollowed") { state { me.following.isEmpty() } }
        waitFor("list reloaded") { !texts(following.window.decorView).contains(fan.nickname) }
        // Dropping me's follow leaves fan's own follow of me in place.
        assertEquals(listOf(me.id), state { fan.following.toList() })
    }

    @Test
    fun aRecommendedUserIsFollowedFromTheTradingTab() {
        val me = newUser("13971001201")
        // The finally block clears everything me follows even when an assertion fails, so later
        // reads of the shared server state do not see this follow.
        try {
            val main = start(MainActivity::class.java)
            // tvTab2 opens the trading tab.
            main.findViewById<View>(R.id.tvTab2).performClick()
            waitFor("trading tab") { texts(main.window.decorView).contains(app.getString(R.string.recommendUser)) }
            clickText(main.window.decorView, app.getString(R.string.recommendUser))
            // The visible trading fragment is found first, then its child recommended-user
            // fragment, whose view is searched for rows.
            val trading = main.supportFragmentManager.fragments.first { it is TransferGoodsFragment && it.isVisible }
            val recommended = trading.childFragmentManager.fragments.first { it is RecommendUserListFragment }.requireView()
            val follow = row(recommended, "阿杰球鞋店").findViewById<TextView>(R.id.tvFollow)
            // Before following, the button shows the following string; afterwards it shows
            // beenFollowed and is disabled.
            assertEquals(app.getString(R.string.following), follow.text)
            follow.performClick()
            // The recommended row is user 1 on the server.
            waitFor("followed") { state { me.following.contains(1) } }
            waitFor("button") { row(recommended, "阿杰球鞋店").findViewById<TextView>(R.id.tvFollow).text == app.getString(R.string.beenFollowed) }
            assertFalse(row(recommended, "阿杰球鞋店").findViewById<View>(R.id.tvFollow).isEnabled)
            assertEquals(app.getString(R.string.followSuccess), lastToast())
        } finally {
            state { me.following.clear() }
        }
    }

    @Test
    fun myShipmentsMakeAPosterThatIsSharedAsAPicture() {
        val me = newUser("13971000901")
        // A type 2 post on the user's own page is expected under the second tab.
        post(me, 7100901, 2, "SR1001-101")
        val page = homePage(me.id)
        val indicator = page.findViewById<View>(R.id.magicIndicator)
        // On the user's own page the tabs use the 我的 prefix instead of TA.
        assertTrue(texts(indicator).containsAll(listOf("我的求货", "我的出货")))
        clickText(indicator, "我的出货")
        val pager = page.findViewById<ViewPager>(R.id.viewPager)
        row(pager, "SR1001-101")
        clickText(pager, "生成出货海报")
        // The poster dialog is found by a caption built from the nickname; its image view shows
        // once the picture has been rendered.
        val poster = dialog(text = "${me.nickname} 正在出货这些尺码")
        waitFor("poster picture") { poster.findViewById<View>(R.id.iv_shareImage).isShown }
        poster.findViewById<View>(R.id.wechat).performClick()
        // The share button starts a chooser whose wrapped intent sends an image stream, so the
        // poster goes out as a picture and not as text.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        poster.findViewById<View>(R.id.iv_close).performClick()
        // Closing must leave no dialog showing.
        waitFor("poster closed") { ShadowDialog.getShownDialogs().none { it.isShowing } }
    }

    @Test
    fun aPosterOfAnEmptyListIsNotRequested() {
        val me = newUser("13971001001")
        val page = homePage(me.id)
        val pager = page.findViewById<ViewPager>(R.id.viewPager)
        // With no posts the first page still offers the poster button.
        waitFor("button") { texts(pager).contains("生成求货海报") }
        clickText(pager, "生成求货海报")
        // Clicking it only toasts and opens no dialog.
        assertEquals("当前没有商品", lastToast())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun clearingTheCacheEmptiesItAndShowsZero() {
        login("13971001101")
        // 300,000 zero bytes make the cache size clearly non-zero before clearing.
        val junk = File(app.cacheDir, "t1-junk.bin").apply { writeBytes(ByteArray(300_000)) }
        SettingActivity.start(host)
        next(SettingActivity::class.java).findViewById<View>(R.id.tvCommonSet).performClick()
        val screen = next(CommonSetActivity::class.java)
        val size = screen.findViewById<TextView>(R.id.tvCacheSize)
        // The expected size sums every file in the internal cache dir and, when it exists, the
        // external one, formatted by the same CatchUtil helper the screen's value is compared
        // with.
        val bytes = listOfNotNull(app.cacheDir, app.externalCacheDir).sumOf { d -> d.walk().filter { it.isFile }.sumOf { it.length() } }
        assertEquals(CatchUtil.byteConversionGBMBKB(bytes.toDouble()), size.text.toString())
        // Tapping the size clears the cache; the junk file is gone and the label reads 0.0B.
        size.performClick()
        waitFor("cleared") { lastToast() == app.getString(R.string.clearSuccess) }
        assertFalse(junk.exists())
        assertEquals("0.0B", size.text.toString())
    }
}
