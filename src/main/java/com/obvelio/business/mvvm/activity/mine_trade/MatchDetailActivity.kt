/*
 * Shows the detail of one match-center entry handed over in Intent extras: a product header, four
 * reference prices and a list of counterpart users. start() packs the entry and a role flag.
 * initData reads them, fills the header and calls requestData. requestData asks the view model for
 * the list and the prices, and the observers in initObserver push each result into the adapter or
 * the price views. Tapping "match again" triggers another request round. Tapping contact on a row
 * builds an order bean, with buyer and seller chosen by the role flag, and opens the chat.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.R
import com.obvelio.business.adapter.MatchDetailRvAdapter
import com.obvelio.business.domain.other.CustomIMMsgType
import com.obvelio.business.domain.other.MatchCreateOrderBean
import com.obvelio.business.domain.resp.MatchCenterListResp
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.viewmodel.MatchDetailViewModel
import com.obvelio.business.util.PriceUtil
import com.obvelio.business.util.TextUtil
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.image.load.ImageManager

/**
 * 匹配详情
 */
class MatchDetailActivity : BaseMvvmActivity<MatchDetailViewModel>() {

    /**
     * Created in initView and used by the list observer and by goChatForCreateOrder. Being
     * lateinit, any access before initView runs throws.
     */
    private lateinit var matchDetailRvAdapter: MatchDetailRvAdapter
    /**
     * Stays -1 only until initData assigns it. It then becomes the entry's id, or 0 when the
     * "item" extra is absent.
     */
    private var matchId = -1 //匹配中心ID
    /**
     * Role flag read from the "type" extra. A value of 1 makes the current user the buyer in
     * goChatForCreateOrder, and any other value makes them the seller.
     */
    private var type = 1

    /**
     * Lazily reads the same "item" extra as initData. When it is null, contact taps do nothing.
     */
    private val item: MatchCenterListResp? by lazy {
        intent.getParcelableExtra("item")
    }


    companion object {
        @JvmStatic
        fun start(context: Context, resp: MatchCenterListResp, type: Int) {
            val intent = Intent(context, MatchDetailActivity::class.java)
            // The keys "item" and "type" must match those read in initData and in the item
            // delegate.
            intent.putExtra("item", resp)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_match_detail
    }


    override fun initView() {
        setTitle(R.string.match_detail)
        val typeface = TextUtil.getOswaldBoldTypeface(this)
        findViewById<TextView>(R.id.price1).typeface = typeface
        findViewById<TextView>(R.id.price2).typeface = typeface
        findViewById<TextView>(R.id.price3).typeface = typeface
        findViewById<TextView>(R.id.price4).typeface = typeface


        findViewById<ImageView>(R.id.ivMatchAgain).setOnClickListener {
            showLoadingDialog()
            // The result is observed in initObserver, which reruns requestData.
            mViewModel.matchAgain(matchId)
        }


        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        matchDetailRvAdapter = MatchDetailRvAdapter(null)
        findViewById<RecyclerView>(R.id.rvList).adapter = matchDetailRvAdapter
        // Without registering tvContact as a child click id, the child click listener below never
        // fires for it.
        matchDetailRvAdapter.addChildClickViewIds(R.id.tvContact)
        matchDetailRvAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvContact -> {  //联系对方
                    goChatForCreateOrder(position)
                }
            }
        }
    }


    private fun goChatForCreateOrder(position: Int) {
        // getItemOrNull yields null for a position outside the list, which leaves userId null and
        // skips the chat.
        val itemOrNull = matchDetailRvAdapter.getItemOrNull(position)
        val userId = itemOrNull?.userid
        item?.let { itemBean ->
            if (userId != null) {
                val orderBean = MatchCreateOrderBean().apply {
                    productid = itemBean.productid
                    picurl = itemBean.picurl
                    name = itemBean.name
                    sku = itemBean.sku
                    size = itemBean.size
                    // Example: the current user is A and the row's user is B. With type 1 the
                    // buyer is A and the seller is B; with type 2 the buyer is B and the seller is
                    // A.
                    if (type == 1) {//我是买家
                        buyerid = UserInfoUtils.getUser().id
                        sellerid = userId
                    } else {//我是卖家
                        buyerid = userId
                        sellerid = UserInfoUtils.getUser().id
                    }
                    customtype = CustomIMMsgType.MATCH
                }
                ChatActivity.start(this, userId, orderBean)
            }
        }
    }

    override fun initData() {
        type = intent.getIntExtra("type", 1)
        val matchItem =
            intent.getParcelableExtra<MatchCenterListResp>("item")
        matchId = matchItem?.id ?: 0
        ImageManager.getInstance().loadImageByRoundBorder(
            this,
            matchItem?.picurl,
            findViewById(R.id.ivImage),
            1f,
            R.color.color_efefef,
            6f
        )
        findViewById<TextView>(R.id.tvName).text = matchItem?.name
        findViewById<TextView>(R.id.tvSkuNum).text = matchItem?.sku
        findViewById<TextView>(R.id.tvSize).text = matchItem?.size

        // Must come after matchId is set, otherwise the requests would carry -1.
        requestData()
    }


    private fun requestData() {
        // Two independent requests whose results arrive through separate LiveData, so the list and
        // the prices may update in either order.
        mViewModel.matchDetail(matchId)
        mViewModel.matchDetailPrice(matchId)
    }


    override fun initObserver() {
        mViewModel.matchDetail.observe(this) {
            // setList replaces the whole list rather than appending.
            matchDetailRvAdapter.setList(it)
        }

        mViewModel.matchDetailPrice.observe(this) {
            // The normal, fast, lowrate and highrate values map to price1 through price4, whose
            // typeface was set in initView.
            findViewById<TextView>(R.id.price1).text = PriceUtil.getSimpleValueDeal0(it.normal)
            findViewById<TextView>(R.id.price2).text = PriceUtil.getSimpleValueDeal0(it.fast)
            findViewById<TextView>(R.id.price3).text = PriceUtil.getSimpleValueDeal0(it.lowrate)
            findViewById<TextView>(R.id.price4).text = PriceUtil.getSimpleValueDeal0(it.highrate)
        }

        mViewModel.matchAgain.observe(this) {
            // The emitted value is ignored, and any emission refetches both the list and the
            // prices.
            requestData()
        }

    }


}
