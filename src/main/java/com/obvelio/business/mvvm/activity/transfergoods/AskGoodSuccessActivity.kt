/*
 * Shows the result screen after an ask-goods or ship-goods entry, built entirely from Intent
 * extras that start writes and initView reads back. A type of 1 selects the ask-goods texts and
 * any other value the ship-goods texts. initView fills the fields, turns the "#"-joined addSize
 * string into a five-column size grid, and wires three actions: a share-poster dialog, a jump to
 * the details screen for the opposite direction, and a jump to the cargo price list.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.R
import com.obvelio.business.adapter.AskGoodSuccessRvAdapter
import com.obvelio.business.common.share.ShareAskGoodDialog
import com.obvelio.business.domain.resp.GoodSize
import com.obvelio.business.domain.resp.ShareInfoBean
import com.obvelio.business.mvvm.activity.mine_trade.CargoInfoListActivity
import com.obvelio.business.mvvm.viewmodel.TransGoodDetailsViewModel
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.image.load.ImageManager
import com.zyyoona7.itemdecoration.RecyclerViewDivider
import com.obvelio.business.util.dp

class AskGoodSuccessActivity : BaseMvvmActivity<TransGoodDetailsViewModel>() {
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            sku: String?,
            type: Int?,
            imageUrl: String,
            addSize: String,
            proName: String,
            count: Int,
            goodno: String,
            barcodeurl: String
        ) {
            // Each extra key written here must match the key read in initView. type is a nullable
            // Int, and initView reads it with a default of 0, so a null type shows the ship-goods
            // texts.
            val intent = Intent(context, AskGoodSuccessActivity::class.java)
            intent.putExtra("sku", sku);
            intent.putExtra("type", type)
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("barcodeurl", barcodeurl);
            intent.putExtra("proName", proName)
            intent.putExtra("count", count)
            intent.putExtra("goodno", goodno)
            intent.putExtra("addSize", addSize)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ask_good_success
    }

    override fun initObserver() {
        mViewModel.share.observe(this, Observer {
            // 初始化分享数据
            ShareInfoBean("title", "comment", it.barcodeurl, it.barcodeurl)
        })
    }

    override fun initData() {
    }

    /**
     * These fields are copied from the Intent extras in initView and reused by the click listeners
     * set up there.
     */
    var id: Int = 0
    var type = 0
    var count = 0
    private lateinit var sizeAdapter: AskGoodSuccessRvAdapter
    var sku: String = ""
    var goodno: String = ""
    var imageUrl: String = ""
    var proName: String = ""
    var barcodeurl: String = ""
    var addSize: String = ""
    override fun initView() {
        type = intent.getIntExtra("type", 0)
        count = intent.getIntExtra("count", 0)
        // A missing string extra becomes the literal text "null" here, because toString on a null
        // String? returns that text instead of throwing.
        sku = intent.getStringExtra("sku").toString()
        goodno = intent.getStringExtra("goodno").toString()
        proName = intent.getStringExtra("proName").toString()
        imageUrl = intent.getStringExtra("imageUrl").toString()
        barcodeurl = intent.getStringExtra("barcodeurl").toString()
        addSize = intent.getStringExtra("addSize").toString()
        var tip2 = ""
        var tip3 = ""

        // Type 1 is the ask-goods case, which matches the value the menu dialog passes for its
        // ask-goods entry; tvLabel3, the price-setting link, is shown only for the other type.
        if (type == 1) {
            setTitle("求货详情")
            findViewById<Button>(R.id.btnConfirm).text = "点击生成求货海报"
            findViewById<TextView>(R.id.tvAsking).text = "求货中..."
            tip3 = "设置求货价格，优先匹配、展示您的求货单，去设置>>"
            tip2 = "该商品有" + count + "人正在出货，去看看"
            findViewById<TextView>(R.id.tvLabel1).text = "嗜鞋将为你自动匹配出货信息，请留意消息通知"
            findViewById<TextView>(R.id.tvLabel3).visibility = View.GONE
        } else {
            setTitle("出货详情")
            findViewById<Button>(R.id.btnConfirm).text = "点击生成出货海报"
            findViewById<TextView>(R.id.tvAsking).text = "出货中..."
            tip3 = "设置出货价格，优先匹配、展示您的出货单，去设置>>"
            tip2 = "该商品有" + count + "人正在求货，去看看"
            findViewById<TextView>(R.id.tvLabel1).text = "嗜鞋将为你自动匹配求货信息，请留意消息通知"
            findViewById<TextView>(R.id.tvLabel3).visibility = View.VISIBLE
        }
        // With nobody on the other side, the tvLabel2 invitation is hidden, although its text and
        // click listener are still set further down.
        if (count == 0) {
            findViewById<TextView>(R.id.tvLabel2).visibility = View.GONE
        }

        // Sizes arrive joined by "#" and empty pieces are skipped, so "40#41#" yields two GoodSize
        // entries, 40 and 41.
        for (s in addSize.split("#")) {
            if (!TextUtils.isEmpty(s))
                mSizeList.add(
                    GoodSize(0, s, false)
                )
        }
        // The grid shows five sizes per row, with a 10 dp divider added before the adapter is
        // attached.
        findViewById<RecyclerView>(R.id.rvSizeList).layoutManager = GridLayoutManager(mContext, 5)
        sizeAdapter = AskGoodSuccessRvAdapter(mSizeList)
        RecyclerViewDivider.grid().dividerSize(10.dp).build()
            .addTo(findViewById<RecyclerView>(R.id.rvSizeList))
        findViewById<RecyclerView>(R.id.rvSizeList).adapter = sizeAdapter

        findViewById<Button>(R.id.btnConfirm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The share dialog receives the same values this screen was started with, so it
                // can build the poster on its own.
                var dialog = ShareAskGoodDialog.newInstance(sku, type, imageUrl, addSize, proName, barcodeurl)
                dialog?.show(mContext.supportFragmentManager, "")
            }
        })
        ImageManager.getInstance().load(imageUrl, findViewById<ImageView>(R.id.image))
        findViewById<TextView>(R.id.name).text = proName
        findViewById<TextView>(R.id.tvSku).text = sku

        // Offset 4 skips the four-character prefix and length minus 9 stops before the
        // nine-character suffix, so these offsets bracket the count digits; the last three
        // characters get the second colour. For count 12, tip2 has 15 characters, the first range
        // is 4 to 6 and the second is 12 to 15.
        val spanColorText = TextUtil.setTextColor(
            tip2, resources.getColor(R.color.color_e73131),
            4,
            tip2.length - 9, resources.getColor(R.color.color_ffb549),
            tip2.length - 3, tip2.length
        )
        findViewById<TextView>(R.id.tvLabel2).text = spanColorText

        findViewById<TextView>(R.id.tvLabel2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Any open details screen is closed before a new one opens, so only one stays on
                // the stack. The new screen shows the opposite side: type 1 opens type 2, and any
                // other type opens type 1.
                ActivityStackManager.getInstance().finishActivity(TransGoodDetailsActivity::class.java)
                if (type == 1) {
                    TransGoodDetailsActivity.start(mContext, sku, 2)
                } else {
                    TransGoodDetailsActivity.start(mContext, sku, 1)
                }
                finish()

            }
        })

        // Only the last five characters, the trailing link text of tip3, are coloured.
        val spanColorText2 = TextUtil.setTextColor(
            tip3, resources.getColor(R.color.color_ffb549),
            tip3.length-5,
            tip3.length
        )
        findViewById<TextView>(R.id.tvLabel3).text = spanColorText2

        findViewById<TextView>(R.id.tvLabel3).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                CargoInfoListActivity.start(mContext,type)
            }
        })
    }

    /**
     * This list is created with the activity instance, so it already exists when initView adds
     * sizes to it.
     */
    val mSizeList = arrayListOf<GoodSize>()

}
