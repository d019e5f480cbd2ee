/*
 * Walks the trading board, goods details, the posting flows, the user's own shelves, price setting
 * and the match center, each opened the way the app opens them under Robolectric against the stub
 * server. TradeScreens provides open(), which registers each activity for teardown, and
 * started()/opened(), which follow the intent the app started. board() reaches the ask board or
 * the shipment board through the main screen's tabs. Posts are made either through the screens or
 * directly through TransGoodDetailsRepository in post(), and are checked by reading the current
 * user's entries in server.state.posts under the state lock. A few tests hold that lock on
 * purpose, so that a server answer stays pending while the screen is inspected.
 */
package com.obvelio.business.mvvm

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvelio.business.R
import com.obvelio.business.domain.other.MatchCreateOrderBean
import com.obvelio.business.domain.req.AskProId
import com.obvelio.business.domain.req.ConfirmAskReq
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.activity.login.JVerifyLoginActivity
import com.obvelio.business.mvvm.activity.main.MainActivity
import com.obvelio.business.mvvm.activity.mine_trade.CargoInfoListActivity
import com.obvelio.business.mvvm.activity.mine_trade.CargoInfoListFragment
import com.obvelio.business.mvvm.activity.mine_trade.MatchCenterActivity
import com.obvelio.business.mvvm.activity.mine_trade.MatchCenterFragment
import com.obvelio.business.mvvm.activity.mine_trade.MatchDetailActivity
import com.obvelio.business.mvvm.activity.news.ExposureDetailActivity
import com.obvelio.business.mvvm.activity.news.NewsDetailActivity
import com.obvelio.business.mvvm.activity.transfergoods.AskGoodSuccessActivity
import com.obvelio.business.mvvm.activity.transfergoods.AskProPostActivity
import com.obvelio.business.mvvm.activity.transfergoods.FollowingCargoInfoListFragment
import com.obvelio.business.mvvm.activity.transfergoods.HotCargoListFragment
import com.obvelio.business.mvvm.activity.transfergoods.SearchProductListActivity
import com.obvelio.business.mvvm.activity.transfergoods.SearchProductListHandActivity
import com.obvelio.business.mvvm.activity.transfergoods.SelectGoodSizeActivity
import com.obvelio.business.mvvm.activity.transfergoods.TransGoodDetailsActivity
import com.obvelio.business.mvvm.fragment.TransferGoodsFragment
import com.obvelio.business.mvvm.repository.TransGoodDetailsRepository
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.common.dialog.LoadingDialog
import com.obvelio.lib_core.storage.MMKVUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.State

/**
 * The tall window lays out more RecyclerView children, and row() searches only children that are
 * laid out, so rows lower in a list can still be found.
 */
@Config(qualifiers = "w400dp-h1600dp")
class TradingTest : TradeScreens() {

    /** The board of tab 2 (type 1, asks) or tab 3 (type 2, shipments) of the main screen. */
    private fun board(type: Int): TransferGoodsFragment {
        // Opened through open(), so the main screen is destroyed after the test along with
        // everything else opened here.
        val main = open(MainActivity::class.java)
        main.findViewById<View>(if (type == 1) R.id.tvTab2 else R.id.tvTab3).performClick()
        // Matches on both the type argument and isVisible, so the fragment returned is always the
        // board whose tab was just clicked.
        return main.supportFragmentManager.find { it.arguments?.getInt("type") == type && it.isVisible }
    }

    /** Posts as the logged-in user through the app's own repository; the post's goodno. */
    private fun post(type: Int, sku: String, vararg productids: Int): String =
        call { TransGoodDetailsRepository().confirmadd(ConfirmAskReq(productids.map { AskProId(it, "") }, sku, type)) }.data!!.goodno

    private fun myPosts(): List<State.Post> = synchronized(server.state) {
        // Read under the state lock. Only posts whose userid equals the logged-in user's id are
        // kept.
        server.state.posts.filter { it.userid == UserInfoUtils.getUser().id }.toList()
    }

    private fun searchFor(screen: android.app.Activity, text: String) {
        val field = screen.findViewById<EditText>(R.id.mSearchView)
        field.setText(text)
        // Starts the search the way the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Waits for the cell that holds the size text, clicks it and returns it so the caller can
     * inspect it afterwards.
     */
    private fun sizeCell(sizes: RecyclerView, size: String) = row(sizes, size).also { it.performClick() }

    /** The size screen reached from board [type]'s post button through the manual entry [entry], searching [query] and picking [sku]. */
    private fun sizesOfManualEntry(type: Int, entry: Int, query: String, sku: String): SelectGoodSizeActivity {
        // The path is: the board's post button, the entry dialog found by its text, the chosen
        // manual entry, the hand-entry search screen, the row for sku, and finally the size screen
        // that row starts.
        board(type).requireView().find<View>(R.id.ivCargoInOrOut).performClick()
        dialogWith("货号").find<View>(entry).performClick()
        val search = opened(SearchProductListHandActivity::class.java)
        searchFor(search, query)
        row(search.find(R.id.recyclerView), sku).performClick()
        return opened(SelectGoodSizeActivity::class.java)
    }

    /**
     * All texts in the screen's window, used to check titles and labels.
     */
    private fun title(screen: android.app.Activity) = texts(screen.window.decorView)

    @Test
    fun hotShipmentsOpenAGoodsDetailWithItsSizesAndMatchingSellers() {
        // The hot list lives in the child fragment manager of the shipment board (type 2).
        val hot = board(2).childFragmentManager.find<HotCargoListFragment>().requireView().find<RecyclerView>(R.id.recyclerView)
        val goods = row(hot, "SR1001-101")
        assertTrue(texts(goods).containsAll(listOf("Street Runner 1 高帮 红白", "1人出货", "40", "41", "42")))

        goods.performClick()
        val detail = opened(TransGoodDetailsActivity::class.java)
        assertTrue(title(detail).contains("出货列表"))
        val sizes = detail.find<RecyclerView>(R.id.rvSizeList)
        row(sizes, "全码批发")
        // Each size is listed with its seller count, and the wholesale cell comes last. Waiting
        // for the wholesale row first makes sure the whole grid has loaded before the exact list
        // is compared.
        assertEquals(listOf("40", "1人", "41", "1人", "42", "1人", "43", "0人", "44", "0人", "全码批发", "0人"), texts(sizes))
        val users = detail.find<RecyclerView>(R.id.rvProList)
        // Row texts are compared whole, including the newline between the fee rate and the amount.
        assertTrue(texts(row(users, "上海")).contains("得物 5.0%\n50.0"))

        // Choosing size 41 reloads the seller list, and the test then waits for a row with that
        // label.
        sizeCell(sizes, "41")
        row(users, "可议价")
    }

    @Test
    fun aGoodsDetailOffersToPostAnAskOrAShipmentOfTheSameGoods() {
        // Opened as an ask (type 1). The post offer leads to the opposite side, so the size screen
        // is started with type 2 and the same sku.
        val detail = open(TransGoodDetailsActivity::class.java,
            Intent(app, TransGoodDetailsActivity::class.java).putExtra("sku", "CB2200-300").putExtra("type", 1))
        detail.find<View>(R.id.tvAsk).performClick()
        dialogWith("出货").find<View>(R.id.tvOutput).performClick()
        val size = started()
        assertEquals(SelectGoodSizeActivity::class.java.name, size.component!!.className)
        assertEquals("CB2200-300", size.getStringExtra("sku"))
        assertEquals(2, size.getIntExtra("type", 0))
    }

    @Test
    fun theFollowingFeedAsksForALoginThenListsWhatFollowedUsersShipWithAContact() {
        val board = board(2)
        val indicator = board.requireView().find<View>(R.id.magicIndicator)
        // Without a login, the following tab starts the login screen and the pager stays on page
        // 0.
        clickText(indicator, "关注的人")
        assertEquals(JVerifyLoginActivity::class.java.name, started().component!!.className)
        assertEquals(0, board.requireView().find<ViewPager>(R.id.viewPager).currentItem)

        login("13800000002")
        // After logging in, the same tap reaches the following feed.
        clickText(indicator, "关注的人")
        val feed = board.childFragmentManager.find<FollowingCargoInfoListFragment>().requireView().find<RecyclerView>(R.id.recyclerView)
        val post = row(feed, "CB2200-300")
        assertTrue(texts(post).containsAll(listOf("曝光君", "新增出货", "42")))
        assertTrue(texts(row(feed, "SR1001-002")).contains("阿杰球鞋店"))

        // Contact starts the chat with the owner's user id passed as a String extra.
        post.find<View>(R.id.tvContact).performClick()
        val chat = started()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("3", chat.getStringExtra("userId"))
    }

    @Test
    fun theBoardShowsTheTradingBannersAndATapOpensWhatTheyLinkTo() {
        val board = board(1)
        // The banner container becomes visible only once the banners have loaded.
        waitFor("banners") { board.requireView().find<View>(R.id.flBanner).visibility == View.VISIBLE }
        // The banner's pager is taken as the first child of BannerViewPager.
        val pager = board.requireView().find<com.zhpan.bannerview.BannerViewPager<*, *>>(R.id.bannerViewPager).getChildAt(0) as ViewPager
        waitFor("banner pages") { pager.childCount > 1 }
        // Clicks every laid-out page and collects the intent each one starts. The result is
        // compared as a set, so page order and repeated pages do not matter.
        val opened = (0 until pager.childCount).map { pager.getChildAt(it).performClick(); started() }
            .map { it.component!!.className to it.getIntExtra("id", 0) }.toSet()
        assertEquals(setOf(NewsDetailActivity::class.java.name to 3, ExposureDetailActivity::class.java.name to 1), opened)
    }

    @Test
    fun searchingFromTheAskBoardListsShipmentsKeepsTheTermAndOpensTheGoods() {
        board(1).requireView().find<View>(R.id.tvSearch).performClick()
        val search = opened(SearchProductListActivity::class.java)
        assertTrue(title(search).contains("选择商品"))
        // The term is saved to SEARCH_HISTORY without its trailing space, as the assertion below
        // expects.
        searchFor(search, "Street ")
        val list = search.find<RecyclerView>(R.id.recyclerView)
        assertTrue(texts(row(list, "SR1001-002")).contains("1人出货"))
        assertEquals("Street", MMKVUtils.getInstance().getString("SEARCH_HISTORY"))

        row(list, "SR1001-002").performClick()
        val detail = started()
        assertEquals(TransGoodDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("SR1001-002", detail.getStringExtra("sku"))
        assertEquals(1, detail.getIntExtra("type", 0))

        // Closing the search empties the list, and autoLoadMore must then return false, so no page
        // of the cleared term is asked for.
        search.find<View>(R.id.icClose).performClick()
        assertEquals(0, rowCount(list))
        assertFalse(search.find<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()) // no page of the cleared search
    }

    @Test
    fun theAskPostScreenPostsOnlyTheSelectedSizes() {
        login("13900141501")
        val screen = open(AskProPostActivity::class.java,
            Intent(app, AskProPostActivity::class.java).putExtra("sku", "KD21-PK").putExtra("type", 1))
        // Only the tapped size 30 may be sent, and it is stored as product 602.
        sizeCell(screen.find(R.id.rvSizeList), "30")
        screen.find<View>(R.id.btnConfirm).performClick()
        waitFor("posted") { myPosts().isNotEmpty() }
        assertEquals(listOf(602), myPosts().single().sizes.map { it.productid })
        // Removes this user's post so that it does not stay in the server state.
        state { posts.removeAll(myPosts()) }
    }

    @Test
    fun theMatchListOfAGoodsDetailRefreshesAndPagesAgainForAnotherSize() {
        val detail = open(TransGoodDetailsActivity::class.java,
            Intent(app, TransGoodDetailsActivity::class.java).putExtra("sku", "SR1001-101").putExtra("type", 2))
        row(detail.find<RecyclerView>(R.id.rvProList), "上海")
        val layout = detail.find<SmartRefreshLayout>(R.id.mRefreshLayout)
        // autoRefresh returns true when a refresh starts. After it finishes, one load more is
        // accepted and a second is refused, which shows that the list has reached its last page.
        assertTrue(layout.autoRefresh())
        waitFor("refresh finished") { layout.state == RefreshState.None }
        assertTrue(layout.autoLoadMore())
        waitFor("last page") { layout.state == RefreshState.None }
        assertFalse(layout.autoLoadMore())
        // Picking size 41 starts paging again, so load more is accepted once more; it is retried
        // until it starts.
        sizeCell(detail.find(R.id.rvSizeList), "41")
        waitFor("more pages for 41") { layout.autoLoadMore() }
    }

    @Test
    fun anAskIsPostedMatchedWithTheShipmentsAndLeadsToTheMatchCenter() {
        login("13900000101")
        // The multi manual entry on the ask board leads to a size screen whose button is labelled
        // for posting an ask.
        val sizes = sizesOfManualEntry(1, R.id.tvManualMulti, "CB2200", "CB2200-300")
        assertEquals("发布求货", sizes.find<TextView>(R.id.btnConfirm).text.toString())
        sizeCell(sizes.find(R.id.rvSizeList), "42")
        sizes.find<View>(R.id.btnConfirm).performClick()

        val result = dialogWith("匹配成功")
        assertTrue(texts(result).contains("本次为你匹配到1个出货信息"))
        // The server holds a single type-1 post, for product 302, which is size 42.
        val mine = myPosts().single()
        assertEquals(listOf(1, 302), listOf(mine.type, mine.sizes.single().productid))
        assertEquals("CB2200-300", mine.sku)

        // The result button opens the match center at index 0 and finishes the size screen.
        clickText(result, "匹配结果")
        val center = started()
        assertEquals(MatchCenterActivity::class.java.name, center.component!!.className)
        assertEquals(0, center.getIntExtra("index", -1))
        assertTrue(sizes.isFinishing)
    }

    @Test
    fun turningTheScreenWhileMatchingRunsLeavesNoStepOfTheOldDialogBehind() {
        login("13900000119")
        val sizes = sizesOfManualEntry(1, R.id.tvManualMulti, "CB2200", "CB2200-300")
        sizeCell(sizes.find(R.id.rvSizeList), "42")
        sizes.find<View>(R.id.btnConfirm).performClick()
        dialogWith("识别中")
        // Recreates the activity while the matching dialog is showing. Idling for three seconds
        // then runs whatever steps were still pending, and any exception from them fails the test.
        sizes.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        // The post still reaches the server exactly once.
        assertEquals("CB2200-300", myPosts().single().sku)
    }

    @Test
    fun aWholesaleShipmentIsPostedAloneAndLeadsToItsDetails() {
        login("13900000102")
        val sizes = sizesOfManualEntry(2, R.id.tvManualSingle, "FL350", "FL350-BK")
        val grid = sizes.find<RecyclerView>(R.id.rvSizeList)
        // Picking the wholesale cell after 40.5 deselects 40.5, so wholesale is posted alone and
        // stored with product id -1.
        sizeCell(grid, "40.5")
        sizeCell(grid, "全码\n批发")
        assertFalse(row(grid, "40.5").find<View>(R.id.tvSize).isSelected)
        sizes.find<View>(R.id.btnConfirm).performClick()

        val result = dialogWith("匹配成功")
        assertTrue(texts(result).contains("本次为你匹配到1个求货信息"))
        assertEquals(listOf(-1), myPosts().single().sizes.map { it.productid })

        clickText(result, "出货详情")
        val details = opened(AskGoodSuccessActivity::class.java)
        assertTrue(title(details).containsAll(listOf("出货详情", "出货中...", "全码\n批发", "FL350-BK")))
        assertTrue(details.find<View>(R.id.tvLabel3).isShown)
    }

    @Test
    fun afterPostingTheDetailsShareAPosterAndLeadToTheOtherSideAndToPrices() {
        login("13900000103")
        // Starts the details screen through its own start helper from a main screen, with the
        // sizes passed as one #-joined string.
        AskGoodSuccessActivity.start(open(MainActivity::class.java), "SR1001-002", 2, "", "40#41#", "Street Runner 1 低帮 黑灰", 1, "G1", "")
        val details = opened(AskGoodSuccessActivity::class.java)
        assertTrue(title(details).containsAll(listOf("出货详情", "40", "41", "该商品有1人正在求货，去看看")))

        // Confirm shows the sharing poster dialog, which names the goods.
        details.find<View>(R.id.btnConfirm).performClick()
        assertTrue(texts(dialogWith("正在出货这些尺码")).contains("Street Runner 1 低帮 黑灰"))

        // Label 3 opens the user's shipment list (type 2) and leaves the details screen open.
        details.find<View>(R.id.tvLabel3).performClick()
        val prices = started()
        assertEquals(CargoInfoListActivity::class.java.name, prices.component!!.className)
        assertEquals(2, prices.getIntExtra("type", 0))

        // Label 2 opens the goods detail for the opposite side (type 1) and finishes the details
        // screen.
        details.find<View>(R.id.tvLabel2).performClick()
        val asks = started()
        assertEquals(TransGoodDetailsActivity::class.java.name, asks.component!!.className)
        assertEquals(1, asks.getIntExtra("type", 0))
        assertTrue(details.isFinishing)
    }

    @Test
    fun theWebsiteEntryShowsTheEntryLinkToCopy() {
        login("13900000104")
        board(1).requireView().find<View>(R.id.ivCargoInOrOut).performClick()
        dialogWith("货号").find<View>(R.id.tvWebsiteInput).performClick()
        val entry = dialogWith("/h5/entry")
        entry.find<View>(R.id.tvCopy).performClick()
        // The copied link is the config's shareurl with the user id added as the uid query.
        assertEquals("${server.state.config.shareurl}?uid=${UserInfoUtils.getUser().id}", clipboard())
    }

    private fun myTrades(type: Int): CargoInfoListActivity =
        open(CargoInfoListActivity::class.java, Intent(app, CargoInfoListActivity::class.java).putExtra("type", type))

    /**
     * Finds the shelf fragment by its status argument. The tests use 3 for the on-shelf page and 4
     * for the off-shelf page.
     */
    private fun page(screen: CargoInfoListActivity, status: Int) =
        screen.supportFragmentManager.find<CargoInfoListFragment> { it.arguments?.getInt("status") == status }.requireView()

    @Test
    fun myShipmentsGoOffTheShelfAndOffShelfOnesCanBeDeleted() {
        login("13900000105")
        // Two shipments, the first with two sizes.
        post(2, "KD21-PK", 601, 602)
        post(2, "SD88-01", 501)
        val screen = myTrades(2)
        assertTrue(title(screen).contains("我的出货"))
        val onShelf = page(screen, 3)
        val list = onShelf.find<RecyclerView>(R.id.recyclerView)
        row(list, "SD88-01")
        row(list, "KD21-PK").find<View>(R.id.ivCheck).performClick()
        onShelf.find<View>(R.id.tvControlCargo).performClick()
        // Pulling off the checked KD21-PK leaves one row. The server then holds status -1 for it
        // and 0 for SD88-01, in the order they were posted.
        waitFor("pulled off") { rowCount(list) == 1 }
        assertEquals(listOf(-1, 0), myPosts().map { it.status })

        clickText(screen.find(R.id.magicIndicator), "已下架")
        val offShelf = page(screen, 4)
        val off = offShelf.find<RecyclerView>(R.id.recyclerView)
        val kids = row(off, "KD21-PK")
        assertTrue(texts(kids).contains("人工下架"))
        kids.find<View>(R.id.ivCheck).performClick()
        offShelf.find<View>(R.id.tvMore).performClick()
        // The more button opens a popup window, and the delete entry is taken from Robolectric's
        // latest popup.
        shadowOf(app).latestPopupWindow.contentView.find<View>(R.id.tvDeleteProduct).performClick()
        clickText(dialogWith("确定删除选中的1件商品吗？"), "删除")
        waitFor("deleted") { rowCount(off) == 0 }
        // The confirmed delete removes KD21-PK from the server, so only SD88-01 is left.
        assertEquals(listOf("SD88-01"), myPosts().map { it.sku })
    }

    @Test
    fun anEmptyShelfRefreshedWithAShipmentPagesOnAndASecondSearchKeepsTheLoadingShown() {
        login("13900000129")
        val screen = myTrades(2)
        val onShelf = screen.supportFragmentManager.find<CargoInfoListFragment> { it.arguments?.getInt("status") == 3 }
        // The shelf first loads empty; the post is made only after the empty view shows.
        waitFor("empty shelf") { onShelf.requireView().find<View>(R.id.emptyLayout).isShown }
        post(2, "SD88-01", 501)
        // A manual refresh shows the new post, and load more must work again after that refresh.
        onShelf.onRefresh(onShelf.refreshLayout)
        row(onShelf.requireView().find(R.id.recyclerView), "SD88-01")
        assertTrue("load more is on again", onShelf.refreshLayout.autoLoadMore())
        waitFor("next page asked") { !onShelf.refreshLayout.isLoading }

        val search = onShelf.requireView().find<EditText>(R.id.etSearch)
        val loading = { onShelf.childFragmentManager.fragments.any { it is LoadingDialog && it.dialog?.isShowing == true } }
        // While the lock is held, neither search is answered. The loading dialog must therefore
        // stay up when clearing the field starts a second search over the whole shelf.
        synchronized(server.state) { // the searches wait on the server meanwhile
            search.setText("SD88")
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor("loading shown", done = loading)
            search.setText("") // clearing searches the whole shelf again
            waitFor("loading still shown", done = loading)
        }
    }

    @Test
    fun aShipmentGetsItsPricesPerSize() {
        login("13900000106")
        post(2, "HD500-GY", 701, 702)
        val onShelf = page(myTrades(2), 3)
        row(onShelf.find(R.id.recyclerView), "HD500-GY").find<View>(R.id.ivBid).performClick()
        val prices = dialogWith("得物手续费率")
        // The fee row for size M. Three taps on its plus control raise disrate to 3, and a
        // discount of 20 is typed in.
        val m = row(prices.find(R.id.rvFeeList), "M")
        repeat(3) { m.find<com.obvelio.business.weight.OperateNumLinearLayout>(R.id.operateNum).addView.performClick() }
        m.find<EditText>(R.id.etDiscount).setText("20")
        prices.find<View>(R.id.tvOffer).performClick()
        // Offering closes the dialog, and the test waits for that before reading the server.
        dialogGone("得物手续费率")
        val post = myPosts().single()
        assertEquals(1, post.isprice)
        // Only M carries the price; the other size stays at 0 and 0, and isprice is set to 1.
        assertEquals(listOf(3.0 to 20.0, 0.0 to 0.0), post.sizes.map { it.disrate to it.discount })
    }

    @Test
    fun theMatchCenterListsMatchesAndTheDetailShowsPricesAndSellersToContact() {
        login("13900000107")
        post(1, "SR1001-101", 101)
        val center = open(MatchCenterActivity::class.java)
        assertTrue(title(center).contains("匹配中心"))
        // The two match center fragments are told apart by their type argument: 1 for asks and 2
        // for shipments.
        val asks = center.supportFragmentManager.find<MatchCenterFragment> { it.arguments?.getInt("type") == 1 }
        val match = row(asks.requireView().find(R.id.recyclerView), "SR1001-101")
        assertTrue(texts(match).containsAll(listOf("Street Runner 1 高帮 红白", "40", "匹配到1位卖家")))

        clickText(center.find(R.id.magicIndicator), "出货")
        val ships = center.supportFragmentManager.find<MatchCenterFragment> { it.arguments?.getInt("type") == 2 }
        // This user has posted no shipment, so the shipment tab shows its empty view.
        waitFor("empty shipments") { ships.requireView().find<View>(R.id.emptyLayout).isShown }

        match.performClick()
        val detail = opened(MatchDetailActivity::class.java)
        // The price fields show -- until loaded, so the test waits for price4 to change.
        waitFor("prices") { detail.find<TextView>(R.id.price4).text.toString() != "--" }
        assertEquals(listOf("1299", "1429", "5", "5"),
            listOf(R.id.price1, R.id.price2, R.id.price3, R.id.price4).map { detail.find<TextView>(it).text.toString() })
        // Matching again fills the seller list.
        detail.find<View>(R.id.ivMatchAgain).performClick()
        val seller = row(detail.find(R.id.rvList), "上海")
        assertTrue(texts(seller).contains("得物费率5%\n+50"))

        seller.find<View>(R.id.tvContact).performClick()
        val chat = started()
        assertEquals("1", chat.getStringExtra("userId"))
        val bean = chat.getSerializableExtra("bean") as MatchCreateOrderBean
        // The bean sent to the chat pairs this user as buyer with seller 1 and product 101, for
        // size 40.
        assertEquals(listOf(UserInfoUtils.getUser().id, 1, 101), listOf(bean.buyerid, bean.sellerid, bean.productid))
        assertEquals("40", bean.size)
    }

    @Test
    fun theBoardBadgesNewMatchesUntilTheMatchCenterIsOpened() {
        login("13900000108")
        post(1, "CB2200-300", 302)
        val board = board(1).requireView()
        val badge = board.find<TextView>(R.id.tvMatchInfoNum)
        waitFor("badge") { badge.isShown }
        assertEquals("1", badge.text.toString())
        // The server counts one new match under the key userId:type.
        assertEquals(1, synchronized(server.state) { server.state.newMatches["${UserInfoUtils.getUser().id}:1"] })

        // Opening the match center hides the badge and starts the center at index 0.
        board.find<View>(R.id.ivMatchInfo1).performClick()
        assertFalse(badge.isShown)
        assertEquals(0, started().getIntExtra("index", -1))
    }

    @Test
    fun postingWithNoSizeChosenIsRefusedBeforeAnythingIsSent() {
        login("13900000109")
        val sizes = open(SelectGoodSizeActivity::class.java,
            Intent(app, SelectGoodSizeActivity::class.java).putExtra("sku", "CP10-BK").putExtra("type", 1))
        // Waiting for the one-size cell makes sure the grid has loaded, so the refusal comes from
        // the empty selection and not from a missing list.
        row(sizes.find(R.id.rvSizeList), "均码")
        sizes.find<View>(R.id.btnConfirm).performClick()
        assertEquals("请先选择商品", lastToast())
        assertTrue(myPosts().isEmpty())
    }

    @Test
    fun shelfActionsWithNothingCheckedOnlyAskForASelection() {
        login("13900000110")
        post(1, "SD88-01", 502)
        val onShelf = page(myTrades(1), 3)
        row(onShelf.find(R.id.recyclerView), "SD88-01")
        // With no row checked, the control button only shows a toast, and the post keeps status 0.
        onShelf.find<View>(R.id.tvControlCargo).performClick()
        assertEquals("请选择商品", lastToast())
        assertEquals(listOf(0), myPosts().map { it.status })
    }
}
