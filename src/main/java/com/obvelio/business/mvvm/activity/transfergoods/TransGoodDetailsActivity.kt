/*
 * Shows one SKU's goods detail, its sizes and a paged list of users matched to the selected size,
 * and opens a chat carrying a prefilled match order when a listed user's contact button is tapped.
 * initView reads the intent extras, requests the detail and wires the adapters and listeners. The
 * goodsdetail observer fills the size grid, selects the first size and asks for page 1 of matches.
 * Size taps, pull-to-refresh, load-more and scrolling to the bottom all rebuild the match query
 * from the shared type, sku, productid and page fields, 20 users per request. The userlist
 * observer replaces the list on page 1 and appends to it on later pages.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.content.Context
import android.content.Intent
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.obvelio.business.R
import com.obvelio.business.adapter.ProListRvAdapter
import com.obvelio.business.adapter.SelectTransGoodSizeRvAdapter
import com.obvelio.business.domain.other.CustomIMMsgType
import com.obvelio.business.domain.other.MatchCreateOrderBean
import com.obvelio.business.domain.req.MatchUserReq
import com.obvelio.business.domain.resp.SizeList
import com.obvelio.business.domain.resp.TransGoodDetails
import com.obvelio.business.domain.resp.UserList
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.viewmodel.TransGoodDetailsViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.L
import com.obvelio.lib_core.util.StringUtil
import com.zyyoona7.itemdecoration.RecyclerViewDivider
import kotlinx.android.synthetic.main.activity_trans_good_details.*
import com.obvelio.business.util.dp

class TransGoodDetailsActivity : BaseMvvmActivity<TransGoodDetailsViewModel>() {

    //1-求货-跳转聊天选择买家列表 2-出货-跳转聊天选择卖家列表
    var type = 0
    /**
     * Used by the detail request, every match query and every chat order.
     */
    var sku: String = ""

    var id = 0 //求货id
    /**
     * Together with page, this shared state is what refresh, load-more and size taps send in each
     * match query.
     */
    var productid = 0 //商品具体尺码
    var page = 1 //页数

    private lateinit var selectTransGoodSizeRvAdapter: SelectTransGoodSizeRvAdapter
    private lateinit var proListRvAdapter: ProListRvAdapter
    private val mSizeList = arrayListOf<SizeList>()
    private val mProList = arrayListOf<UserList>()

    /**
     * Stays null until the detail arrives, so a contact tap before that sends an order with no
     * picture or name.
     */
    var goodsDetail: TransGoodDetails? = null

    override fun getLayoutId(): Int = R.layout.activity_trans_good_details

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        // A missing extra becomes the text "null", because toString on a null String? returns
        // "null".
        sku = intent.getStringExtra("sku").toString()
        // The request is sent before the adapters exist; its observer uses them only when the
        // result comes back.
        mViewModel.goodsdetail(sku, type)

        if (type == 1) {
            setTitle("求货列表")
        } else {
            setTitle("出货列表")
        }

        // Five sizes per row.
        rvSizeList.layoutManager = GridLayoutManager(mContext, 5)
        // The outer NestedScrollView does the scrolling, which is why its scroll listener drives
        // load-more.
        rvSizeList.isNestedScrollingEnabled = false
        selectTransGoodSizeRvAdapter = SelectTransGoodSizeRvAdapter(mSizeList)
        RecyclerViewDivider.grid().dividerSize(10.dp).build().addTo(rvSizeList)
        rvSizeList.adapter = selectTransGoodSizeRvAdapter

        selectTransGoodSizeRvAdapter.setOnItemClickListener { adapter, view, position ->

            selectTransGoodSizeRvAdapter.select(position)

            productid = mSizeList[position].productid
            // Restarting at page 1 makes the userlist observer drop the previous size's matches.
            page = 1
            mViewModel.matchusers(MatchUserReq(type, sku, productid, page, 20))

        }

        proListRvAdapter = ProListRvAdapter(mProList)
        rvProList.layoutManager = LinearLayoutManager(mContext)
        rvProList.adapter = proListRvAdapter

        proListRvAdapter.addChildClickViewIds(R.id.tvConn)
        proListRvAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mProList[position]
            val matchCreateOrderBean = MatchCreateOrderBean()
            // With no selection the index becomes -1, selectedSize is null and productid falls
            // back to 0.
            val selectedSize =
                selectTransGoodSizeRvAdapter.getItemOrNull(selectTransGoodSizeRvAdapter.currentSelectIndex ?: -1)
            matchCreateOrderBean.productid = selectedSize?.productid ?: 0
            matchCreateOrderBean.picurl = goodsDetail?.goods?.picurl
            matchCreateOrderBean.name = goodsDetail?.goods?.name
            matchCreateOrderBean.sku = sku
            // A size type of "-1" stands for all sizes and is shown as the wholesale label
            // instead.
            matchCreateOrderBean.size =
                if ("-1".equals(selectedSize?.type)) StringUtil.getResourceStr(R.string.allSizeWholesale) else selectedSize?.type

            // When requesting goods, the listed user is the buyer and the current user the seller;
            // in every other mode the roles are reversed.
            if (type == 1) {
                matchCreateOrderBean.buyerid = item.userid
                matchCreateOrderBean.sellerid = UserInfoUtils.getUser().id
            } else {
                matchCreateOrderBean.buyerid = UserInfoUtils.getUser().id
                matchCreateOrderBean.sellerid = item.userid
            }
            matchCreateOrderBean.customtype = CustomIMMsgType.MATCH
            ChatActivity.start(mContext, item.userid, matchCreateOrderBean)

        }

        tvAsk.setOnClickListener {
            // Passes the same mode and SKU to the bottom dialog.
            AskGoodsMenuBottomDialog.newInstance(type, sku).show(this.supportFragmentManager)
        }

        rvProList.isNestedScrollingEnabled = false
        mRefreshLayout.setEnableRefresh(true) //开启下拉刷新
        mRefreshLayout.setEnableLoadMore(true) //开启上拉加载更多
        mRefreshLayout.setRefreshHeader(ClassicsHeader(this)) //设置刷新头部样式
        mRefreshLayout.setRefreshFooter(ClassicsFooter(this)) //设置加载脚部样式
        mRefreshLayout.setOnLoadMoreListener {
            // Incremented before the request, so the observer appends rather than replaces.
            page++
            mViewModel.matchusers(MatchUserReq(type, sku, productid, page, 20))
        }
        mRefreshLayout.setOnRefreshListener {
            page=1
            mViewModel.matchusers(MatchUserReq(type, sku, productid, page, 20))
        }

        // The bottom is reached when scrollY equals content height minus viewport height, e.g.
        // content 2000 and viewport 800 give scrollY 1200.
        mNestedScrollView.setOnScrollChangeListener { view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val contentHeight = view.getChildAt(0).measuredHeight
            // 滚动到底了
            if (scrollY == contentHeight - view.measuredHeight) {
                L.d("上拉刷新实现...")
                // The layout's load-more asks for the next page, unless it is loading or has no more data.
                mRefreshLayout.autoLoadMore()
            }
        }
    }

    override fun initObserver() {

        mViewModel.goodsdetail.observe(this, { item ->

            goodsDetail = item;
            ImageManager.getInstance().load(item.goods.picurl, image)
            name.text = item.goods.name
            tvSku.text = item.goods.sku
            mSizeList.clear()
            mSizeList.addAll(item.list)
            selectTransGoodSizeRvAdapter.notifyDataSetChanged()
            L.d("size count:"+item.list.size)
            // Without sizes there is nothing to select and no match query.
            if (mSizeList.isEmpty()) return@observe
            //默认选中第一个
            selectTransGoodSizeRvAdapter.select(0)
            // Stored so later refreshes and load-more requests query this first size.
            productid = mSizeList[0].productid
            page = 1
            val req = MatchUserReq(type, sku, productid, page, 20)
            mViewModel.matchusers(req)
        })

        mViewModel.userlist.observe(this, { item ->
            mRefreshLayout.finishLoadMore()
            // Both calls run on every result, since either a refresh or a load-more may be
            // pending.
            mRefreshLayout.finishRefresh()
            // Page 1 replaces the list and later pages append to it. Each new query resets page to
            // 1 before requesting, so old matches are dropped and load-more is open again.
            if (page == 1){
                mProList.clear()
                mRefreshLayout.setNoMoreData(false)
            }
            item?.let {
                mProList.addAll(it)
            }
            // An empty later page turns load-more off, while an empty page 1 leaves it on.
            if (item.isEmpty() && page > 1) mRefreshLayout.setNoMoreData(true)//将不会再次触发加载更多事件
            proListRvAdapter?.notifyDataSetChanged()
        })

    }

    override fun initData() {
    }

    companion object {
        @JvmStatic
        fun start(context: Context, sku: String, type: Int) {
            // These extra keys must match the ones read in initView.
            val intent = Intent(context, TransGoodDetailsActivity::class.java)
                .putExtra("sku", sku)
                .putExtra("type", type)
            context.startActivity(intent)
        }
    }


}
