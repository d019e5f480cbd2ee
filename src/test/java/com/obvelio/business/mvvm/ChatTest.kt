/*
 * Drives the chat, trade and message-center screens against the shared test server, whose state
 * also records the IM traffic. Tests switch between a new buyer and seeded user 1 by ending the IM
 * session and logging in again. They open ChatActivity for a peer and check the messages, orders
 * and notices stored on the server. Dialog fragments are looked up by tag and waited on until
 * their dialog shows. Rows are found by text among a RecyclerView's children, because lists bind
 * asynchronously.
 */
package com.obvelio.business.mvvm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.obvelio.business.AppTest
import com.obvelio.business.R
import com.obvelio.business.app.ThirdSDKUtil
import com.obvelio.business.domain.other.MatchCreateOrderBean
import com.obvelio.business.domain.resp.CargoInfoListItemResp
import com.obvelio.business.domain.resp.CreateOrderReq
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.activity.chat.im.IMManager
import com.obvelio.business.mvvm.activity.msg.LikeForYouActivity
import com.obvelio.business.mvvm.activity.msg.MsgCenterActivity
import com.obvelio.business.mvvm.activity.msg.CommentToYouActivity
import com.obvelio.business.mvvm.activity.msg.FollowToYouActivity
import com.obvelio.business.mvvm.activity.msg.MsgNotificationActivity
import com.obvelio.business.mvvm.activity.news.ExposureDetailActivity
import com.obvelio.business.mvvm.activity.order.OrderDetailActivity
import com.obvelio.business.mvvm.activity.wallet.BindZfbActivity
import com.obvelio.business.mvvm.repository.CargoTradeInfoRepository
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.OperateNumLinearLayout
import com.obvelio.lib_core.storage.MMKVUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.State
import java.io.ByteArrayInputStream

class ChatTest : AppTest() {
    /**
     * Tests use the literal id 1 for this account.
     */
    private val seller = "13800000001" // seed user 1: 阿杰球鞋店, Alipay bound, ships SR1001-101 (40, 41, 42)

    /** The user agreed to the privacy guide before (so the app set up the IM SDK), and no IM session is left from an earlier test. */
    @Before
    fun imReady() {
        MMKVUtils.getInstance().putBoolean("AGGRE", true)
        ThirdSDKUtil.initThirdSDK()
        IMManager.logout()
    }

    /** Logs [mobile] in (the app logs into IM with it) after the last user's IM session ended; returns the user id. */
    private fun user(mobile: String): Int {
        IMManager.logout()
        login(mobile)
        shadowOf(Looper.getMainLooper()).idle() // the app's IM login answers while this user is still the IM user
        // The id comes from the session store that login just filled.
        return UserInfoUtils.getUser().id
    }

    private fun openChat(peer: Int, bean: MatchCreateOrderBean? = null): ChatActivity {
        // With a trade bean, the chat opens carrying that trade. Without one, it opens as a plain
        // conversation.
        if (bean == null) ChatActivity.start(app, peer) else ChatActivity.start(app, peer, bean)
        return next(ChatActivity::class.java)
    }

    private fun ChatActivity.layout() = findViewById<ChatLayout>(R.id.chatLayout)

    /**
     * Messages and the peer's name arrive asynchronously, so this waits until the text is shown
     * anywhere in the window.
     */
    private fun ChatActivity.shows(text: String) = waitFor("\"$text\" in the chat") { texts(window.decorView).contains(text) }

    /**
     * The input layout's first child is the text field. The send button is found by its label.
     */
    private fun ChatActivity.say(text: String) {
        (layout().inputLayout.getChildAt(0) as EditText).setText(text)
        clickText(layout().inputLayout, "发送")
    }

    /**
     * Message endpoints are stored as string ids, so the int ids are formatted before they are
     * compared.
     */
    private fun messages(from: Int, to: Int): List<State.Message> =
        synchronized(server.state) { server.state.messages.filter { it.from == "$from" && it.to == "$to" } }

    private fun orders(seller: Int, buyer: Int): List<State.Order> =
        synchronized(server.state) { server.state.orders.filter { it.sellerid == seller && it.buyerid == buyer } }

    private fun dialog(host: FragmentActivity, tag: String) = dialog(host.supportFragmentManager, tag)

    /**
     * Waits until the fragment exists and its dialog is showing. A fragment that was just added
     * has no dialog yet.
     */
    private fun dialog(manager: FragmentManager, tag: String): DialogFragment {
        var found: DialogFragment? = null
        waitFor("dialog $tag") {
            found = manager.findFragmentByTag(tag) as DialogFragment?
            found?.dialog?.isShowing == true
        }
        return found!!
    }

    private fun DialogFragment.root(): View = dialog!!.window!!.decorView

    /**
     * Unlike the base class's row, this matches a substring and searches only the given list's
     * direct children.
     */
    private fun row(list: RecyclerView, text: String): View {
        var found: View? = null
        waitFor("row \"$text\"") {
            found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).any { t -> t.contains(text) } }
            found != null
        }
        return found!!
    }

    /**
     * customtype 1 is what the C3 tests look for as "customtype":1 in the stored message. The 102
     * and "41" come back as the product id in orders and as the size on the seller's trade bar.
     */
    private fun trade(buyer: Int, sellerId: Int = 1) = MatchCreateOrderBean(
        "Street Runner 1 高帮 红白", null, buyer, sellerId, "SR1001-101", 102, "41"
    ).apply { customtype = 1 }

    // ---------------------------------------------------------------- C1

    @Test
    fun twoTradersMessagesMeetInOneConversation() {
        val buyer = user("13900131001")
        // Sent straight through the IM SDK with raw bytes that are not JSON, so the chat opened
        // next has such a message in its history.
        V2TIMManager.getInstance().sendC2CCustomMessage("41码".toByteArray(), "1", object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage?) {}
            override fun onError(code: Int, desc: String?) {}
        })
        waitFor("a custom message that isn't JSON") { messages(buyer, 1).any { it.elemType == "custom" } }
        val chat = openChat(1)
        // The peer's display name shows the conversation has loaded.
        chat.shows("阿杰球鞋店")
        chat.say("你好，41码还有吗")
        waitFor("sent") { messages(buyer, 1).any { it.elemType == "text" && it.text == "你好，41码还有吗" } }
        chat.shows("你好，41码还有吗")

        // From the seller's side, the same conversation must already hold the buyer's text before
        // the reply.
        user(seller)
        val reply = openChat(buyer)
        reply.shows("你好，41码还有吗")
        reply.say("有的，全新")
        waitFor("reply") { messages(1, buyer).any { it.text == "有的，全新" } }
        reply.shows("有的，全新")
    }

    @Test
    fun chattingWithYourselfIsRefused() {
        val me = user("13900131002")
        // Starting a chat with one's own id shows a toast and starts no activity.
        ChatActivity.start(app, me)
        assertEquals(app.getString(R.string.youCannotConnectionYourself), lastToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPickedPhotoIsSentAsAPicture() {
        val buyer = user("13900131003")
        val chat = openChat(1)
        // The plus button starts the system content picker for a result.
        clickText(chat.layout().inputLayout, "+")
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The byte values only need to round-trip: the server must store exactly these bytes.
        val picture = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        val uri = Uri.parse("content://media/external/images/media/31")
        // The shadow resolver serves these bytes for the returned uri.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(picture))
        // Hands back the picked uri as a successful result of the picker intent.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))

        waitFor("picture sent") { messages(buyer, 1).any { it.elemType == "image" } }
        val url = messages(buyer, 1).first { it.elemType == "image" }.imageUrl
        // The image message's url ends with the key under which the upload was stored, and the
        // stored bytes match exactly.
        synchronized(server.state) { assertTrue(server.state.files.entries.any { url.endsWith(it.key) && it.value.contentEquals(picture) }) }
    }

    // ---------------------------------------------------------------- C2

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun sellerStartsANewTradeWithOneOfTheirShipments() {
        // The tall screen qualifier gives the stacked dialogs room, so each RecyclerView lays out
        // all its rows as children for the counts below.
        val buyer = user("13900131004")
        // The buyer logs in once so the account exists, then the seller takes over to create the
        // trade.
        user(seller)
        val chat = openChat(buyer)
        chat.findViewById<View>(R.id.tvCreateNewTrade).performClick()
        val select = dialog(chat, "SelectCargoOutDialog")
        val search = select.root().findViewById<EditText>(R.id.etSearch)
        search.setText("高帮")
        // The search runs on the keyboard's search action, not on typing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = select.root().findViewById<RecyclerView>(R.id.recyclerView)
        // Exactly one shipment matches the search.
        waitFor("search result") { list.childCount == 1 && texts(list).contains("Street Runner 1 高帮 红白") }
        row(list, "高帮").performClick()

        // The trade info dialog is opened by the select dialog, so it is looked up in that
        // fragment's child manager.
        val info = dialog(select.childFragmentManager, "CargoTradeInfoDialog")
        val sizes = info.root().findViewById<RecyclerView>(R.id.rvSizeList)
        // This shipment has three sizes: 40, 41 and 42.
        waitFor("sizes") { sizes.childCount == 3 }
        for (size in listOf("40", "41", "42")) {
            // Only size 41 gets a count, 2, so the order holds one product line, product 102 × 2.
            row(sizes, size).findViewById<OperateNumLinearLayout>(R.id.operateNum).editView.setText(if (size == "41") "2" else "0")
        }
        info.root().findViewById<EditText>(R.id.etInputMoney).setText("2500")
        info.root().findViewById<View>(R.id.tvGenerateOrder).performClick()

        waitFor("order") { orders(1, buyer).isNotEmpty() }
        waitFor("toast") { lastToast() == app.getString(R.string.create_success) }
        // A created order closes both dialogs.
        waitFor("dialogs closed") { !select.isAdded && !info.isAdded }
        val order = orders(1, buyer).single()
        assertEquals("SR1001-101", order.sku)
        // The amount is the typed 2500, not derived from counts.
        assertEquals(2500.0, order.amount, 0.0)
        assertEquals(listOf(102 to 2), order.products.map { it.productid to it.count })
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun aNewTradeWithoutABoundAlipayAccountAsksToBindOneAndNeedsASize() {
        user("13900131005")
        // A new user has no Alipay account bound, so new trade shows a bind prompt instead of the
        // shipment dialog.
        val chat = openChat(2)
        chat.findViewById<View>(R.id.tvCreateNewTrade).performClick()
        var gate: View? = null
        waitFor("bind prompt") {
            gate = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).contains("未绑定支付宝账号") }?.window?.decorView
            gate != null
        }
        clickText(gate!!, "去绑定")
        assertTrue(texts(next(BindZfbActivity::class.java).window.decorView).contains("支付宝绑定"))
        // The shipment dialog never opened.
        assertNull(chat.supportFragmentManager.findFragmentByTag("SelectCargoOutDialog"))

        val buyer = user("13900131006")
        user(seller)
        val sellerChat = openChat(buyer)
        sellerChat.findViewById<View>(R.id.tvCreateNewTrade).performClick()
        val select = dialog(sellerChat, "SelectCargoOutDialog")
        row(select.root().findViewById(R.id.recyclerView), "高帮").performClick()
        val info = dialog(select.childFragmentManager, "CargoTradeInfoDialog")
        val sizes = info.root().findViewById<RecyclerView>(R.id.rvSizeList)
        waitFor("sizes") { sizes.childCount == 3 }
        // All counts are set to zero. Generate must refuse with a toast and leave the dialog open
        // and the server without an order.
        for (i in 0 until 3) sizes.getChildAt(i).findViewById<OperateNumLinearLayout>(R.id.operateNum).editView.setText("0")
        info.root().findViewById<EditText>(R.id.etInputMoney).setText("100")
        info.root().findViewById<View>(R.id.tvGenerateOrder).performClick()
        assertEquals(app.getString(R.string.please_select_sell_product), lastToast())
        assertTrue(info.isAdded)
        assertTrue(orders(1, buyer).isEmpty())
    }

    // ---------------------------------------------------------------- C3

    @Test
    fun sellerConfirmsTheTradeABuyerSentFromAMatch() {
        val buyer = user("13900131007")
        // Opening with a trade bean sends it as a custom message whose JSON holds customtype 1,
        // and shows the trade bar.
        val buyerChat = openChat(1, trade(buyer))
        waitFor("trade sent") { messages(buyer, 1).any { it.elemType == "custom" && it.data.contains("\"customtype\":1") } }
        waitFor("trade shown") { buyerChat.findViewById<View>(R.id.matchTradeLayout).visibility == View.VISIBLE }
        // The buyer sees the trade, but not the confirm button that the seller gets.
        assertEquals(View.GONE, buyerChat.findViewById<View>(R.id.tvIWillTrade).visibility)
        // the open chat screen, given a pinned conversation with another user, drops this trade
        ChatActivity.start(app, "2", 0, true, null)
        // Started intents are only recorded, so the test hands this one to the open chat. The chat
        // must drop the trade bar and show the pinned label.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(buyerChat, shadowOf(app).nextStartedActivity)
        assertEquals(View.GONE, buyerChat.findViewById<View>(R.id.matchTradeLayout).visibility)
        assertEquals(app.getString(R.string.has_bean_top), buyerChat.findViewById<TextView>(R.id.tvSetTop).text.toString())

        user(seller)
        val chat = openChat(buyer)
        val confirm = chat.findViewById<TextView>(R.id.tvIWillTrade)
        // The seller's bar appears once the trade message loads, with the confirm text.
        waitFor("trade bar") { confirm.isShown && confirm.text.toString() == app.getString(R.string.iWillTrade) }
        assertEquals("41", chat.findViewById<TextView>(R.id.tvSize).text.toString())
        confirm.performClick()
        val dialog = dialog(chat, "TradeNumAndMoneyDialog")
        // The dialog names the size taken from the trade.
        assertTrue(texts(dialog.root()).contains("尺码 41 的交易数量与金额"))
        dialog.root().findViewById<EditText>(R.id.etInputNum).setText("2")
        dialog.root().findViewById<EditText>(R.id.etInputMoney).setText("2400")
        dialog.root().findViewById<View>(R.id.tvGenerateOrder).performClick()

        waitFor("toast") { lastToast() == app.getString(R.string.create_success) }
        assertFalse(dialog.isAdded)
        val order = orders(1, buyer).single()
        assertEquals(2400.0, order.amount, 0.0)
        // Count 2 of product 102 at the typed 2400.
        assertEquals(listOf(102 to 2), order.products.map { it.productid to it.count })
    }

    @Test
    fun confirmingATradeNeedsACountAndAnAmountTheServerTakes() {
        val buyer = user("13900131008")
        var sent = false
        // Sent through the app's IM helper as the buyer, without opening the buyer's chat.
        IMManager.sendC2CCustomMessage(trade(buyer), "1", object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage?) { sent = true }
            override fun onError(code: Int, desc: String?) {}
        })
        waitFor("trade sent") { sent }
        user(seller)
        val chat = openChat(buyer)
        val confirm = chat.findViewById<TextView>(R.id.tvIWillTrade)
        waitFor("trade bar") { confirm.isShown }
        confirm.performClick()
        val dialog = dialog(chat, "TradeNumAndMoneyDialog").root()
        val generate = dialog.findViewById<View>(R.id.tvGenerateOrder)
        dialog.findViewById<EditText>(R.id.etInputNum).setText("0")
        // With only a count typed, the button stays disabled. Typing an amount enables it even
        // with a count of 0, and the click then refuses that count with a toast.
        assertFalse(generate.isEnabled)
        dialog.findViewById<EditText>(R.id.etInputMoney).setText("100")
        assertTrue(generate.isEnabled)
        generate.performClick()
        assertEquals(app.getString(R.string.pleaseInputNum), lastToast())

        dialog.findViewById<EditText>(R.id.etInputNum).setText("1")
        dialog.findViewById<EditText>(R.id.etInputMoney).setText("0")
        generate.performClick()
        // A count of 1 with amount 0 goes out, and the refusal comes back asynchronously, so the
        // test waits for it. No order is stored, and the dialog stays up.
        waitFor("refusal") { lastToast() == "请输入正确的金额" }
        assertTrue(orders(1, buyer).isEmpty())
        assertTrue(dialog.isShown)
    }

    // ---------------------------------------------------------------- C4

    @Test
    fun theOrderCardTheServerPostsOpensTheOrder() {
        val buyer = user("13900131009")
        user(seller)
        // The order is created directly through the repository as the seller. The server then
        // posts its order card into the chat.
        val id = runBlocking {
            CargoTradeInfoRepository().createOrder(CreateOrderReq(buyer, 1299.0, "SR1001-101", 1, listOf(CargoInfoListItemResp(101, "40", null, 1))))
        }.data!!.id!!.toInt()

        // Back as the buyer, whose chat with the seller should hold the card.
        user("13900131009")
        val chat = openChat(1)
        chat.shows("待付款")
        // Finds the message row by the product name on the card.
        val message = row(chat.layout().messageLayout, "Street Runner 1 高帮 红白")
        assertTrue(texts(message).containsAll(listOf("SR1001-101", "40", "¥1299")))
        var card: View = message.findViewById(R.id.tvProductName)
        // The click listener sits on some ancestor of the product name, so the loop walks up until
        // a view has one.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        val detail = next(OrderDetailActivity::class.java)
        // The detail screen receives the created order's id as an extra.
        assertEquals(id, detail.intent.getIntExtra("orderId", 0))
        val orderno = synchronized(server.state) { server.state.orders.first { it.id == id }.orderno }
        waitFor("order shown") { texts(detail.window.decorView).any { it.contains(orderno) } }
    }

    // ---------------------------------------------------------------- C5, C6

    private fun notice(to: Int, category: Int, from: Int, memo: String, contenttype: Int = 0, contentid: String? = null, commentid: String? = null) =
        State.Notice().also {
            // Ids start at 900000 plus the current notice count, so each call in a run gets a new
            // id.
            it.id = 900000 + synchronized(server.state) { server.state.notices.size }
            it.userid = to; it.category = category; it.fromid = from; it.memo = memo; it.ctime = System.currentTimeMillis()
            it.contenttype = contenttype; it.contentid = contentid; it.commentid = commentid
            synchronized(server.state) { server.state.notices.add(it) }
        }

    private fun entry(center: MsgCenterActivity, id: Int): View = center.findViewById(id)

    @Test
    fun theMessageCenterShowsNoticesByKindAndPrivateLetters() {
        val me = user("13900131010")
        // Tests here show category 4 under the fans entry, 1 under system, 3 under likes and 2
        // under comments. Sender 0 is used for system notices.
        notice(me, 4, 2, "关注了你")
        notice(me, 1, 0, "你的曝光已提交")
        var sent = false
        IMManager.logout()
        // The IM session is switched to user 1 directly, to send a private letter to this user,
        // and the test's own user logs back in afterwards.
        V2TIMManager.getInstance().login("1", "", object : com.tencent.imsdk.v2.V2TIMCallback {
            override fun onSuccess() {
                V2TIMManager.getInstance().sendC2CTextMessage("在吗？", "$me", object : V2TIMValueCallback<V2TIMMessage> {
                    override fun onSuccess(t: V2TIMMessage?) { sent = true }
                    override fun onError(code: Int, desc: String?) {}
                })
            }
            override fun onError(code: Int, desc: String?) {}
        })
        waitFor("letter") { sent }
        user("13900131010")

        val center = start(MsgCenterActivity::class.java)
        assertTrue(texts(center.window.decorView).contains("消息中心"))
        val fans = entry(center, R.id.entryFans)
        waitFor("notices") { texts(fans).contains("关注了你") }
        // The fans entry shows the memo and an unread count of 1. The like entry has no notice, so
        // it shows no 1.
        assertTrue(texts(fans).containsAll(listOf(app.getString(R.string.follow_to_you), "1")))
        assertTrue(texts(entry(center, R.id.entrySystem)).contains("你的曝光已提交"))
        assertFalse(texts(entry(center, R.id.entryLike)).contains("1"))

        fans.performClick()
        next(FollowToYouActivity::class.java)
        // Opening the fans list marks that category read on the server.
        waitFor("marked read") { synchronized(server.state) { server.state.notices.none { it.userid == me && it.category == 4 && !it.read } } }

        clickText(center.window.decorView, app.getString(R.string.private_letter))
        val letters = center.findViewById<RecyclerView>(R.id.rvConversation)
        // The conversation row is found by the sender's display name and shows the last letter.
        val letter = row(letters, "阿杰球鞋店")
        assertTrue(texts(letter).contains("在吗？"))
        letter.performClick()
        // The letter opens a chat with its sender, and the id is passed as a string extra.
        assertEquals("1", next(ChatActivity::class.java).intent.getStringExtra("userId"))
    }

    @Test
    fun eachNotificationListShowsItsKindAndOpensWhatItNames() {
        val me = user("13900131011")
        // A like with content type 2 and content id "1", which the row opens as exposure detail 1.
        notice(me, 3, 2, "赞了你的曝光", 2, "1")
        notice(me, 4, 3, "关注了你")
        notice(me, 1, 0, "系统维护通知")
        val center = start(MsgCenterActivity::class.java)

        entry(center, R.id.entryLike).performClick()
        val likes = next(LikeForYouActivity::class.java)
        assertTrue(texts(likes.window.decorView).contains(app.getString(R.string.like_for_you)))
        // The row text joins the sender's name and the memo with three spaces.
        val like = row(likes.findViewById(R.id.recyclerView), "小林求鞋   赞了你的曝光")
        like.performClick()
        assertEquals(1, next(ExposureDetailActivity::class.java).intent.getIntExtra("id", 0))

        entry(center, R.id.entryFans).performClick()
        val follows = next(FollowToYouActivity::class.java)
        row(follows.findViewById(R.id.recyclerView), "曝光君   关注了你")
        // Each list shows only its own kind, so the like does not appear among follows.
        assertFalse(texts(follows.window.decorView).any { it.contains("赞了你的曝光") })

        entry(center, R.id.entrySystem).performClick()
        val system = next(MsgNotificationActivity::class.java)
        row(system.findViewById(R.id.recyclerView), "系统维护通知")
    }

    @Test
    fun aCommentNoticeIsAnsweredInPlace() {
        val me = user("13900131012")
        // A top-level comment by user 2 from the server's seed data.
        val theirs = synchronized(server.state) { server.state.comments.first { it.userid == 2 && it.parentid == 0 } }
        // The notice carries the comment's type, article id and comment id, so a reply can be
        // posted from the list.
        notice(me, 2, 2, "回复：你说得对", theirs.type, "${theirs.articleid}", "${theirs.id}")
        val center = start(MsgCenterActivity::class.java)
        entry(center, R.id.entryComment).performClick()
        val comments = next(CommentToYouActivity::class.java)
        val list = comments.findViewById<RecyclerView>(R.id.recyclerView)

        row(list, "回复：你说得对").findViewById<View>(R.id.tvComment).performClick()
        val reply = dialog(comments, "CommentDialog").root()
        // The reply box hint names the comment's author.
        assertEquals("@小林求鞋", reply.findViewById<EditText>(R.id.etCommentInput).hint.toString())
        reply.findViewById<EditText>(R.id.etCommentInput).setText("谢谢")
        reply.findViewById<View>(R.id.tvSend).performClick()
        // The reply must be stored as a child of the original comment, written by this user.
        waitFor("reply saved") {
            synchronized(server.state) { server.state.comments.any { it.userid == me && it.parentid == theirs.id && it.comment == "谢谢" } }
        }
    }
}
