/*
 * Lets the user pick sizes of one product, identified by the SKU passed in the intent, then
 * submits them and reports the matches found. initView asks the view model for the product's
 * sizes, and the goodsize observer loads them into mSizeList, the same list the grid adapter
 * displays. The confirm button builds a request from the selected sizes, and the confirmadd
 * observer shows a non-cancelable waiting dialog and stores the returned goodno. When the
 * registered event arrives, onReceiverEvent asks for the match count with that goodno, and the
 * share observer closes the waiting dialog and offers two follow-up screens.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.obvelio.business.R
import com.obvelio.business.adapter.SelectGoodSizeRvAdapter
import com.obvelio.business.common.dialog.MatchSuccessDialog
import com.obvelio.business.common.dialog.MatchingDialog
import com.obvelio.business.domain.req.AskProId
import com.obvelio.business.domain.req.ConfirmAskReq
import com.obvelio.business.domain.resp.GoodSize
import com.obvelio.business.mvvm.activity.mine_trade.MatchCenterActivity
import com.obvelio.business.mvvm.viewmodel.TransGoodDetailsViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.ToastUtils
import com.zyyoona7.itemdecoration.RecyclerViewDivider

import kotlinx.android.synthetic.main.activity_select_good_size.*

import com.obvelio.business.util.dp

class SelectGoodSizeActivity : BaseMvvmActivity<TransGoodDetailsViewModel>() {

    var id = 0
    private lateinit var selectGoodSizeRvAdapter: SelectGoodSizeRvAdapter
    var type = 0 //1求货 2出货
    var sku: String = ""
    val mSizeList = arrayListOf<GoodSize>()
    var imageUrl = ""
    var proName = ""
    var goodno = ""
    /**
     * Replaced by a new instance on each confirmadd result, so the dismiss in the share observer
     * acts on the latest dialog shown.
     */
    var matchDialog = MatchingDialog()
    /**
     * Size summary built from the selected sizes joined with "#", for example sizes 40 and 41 give
     * "40#41#". It is passed to AskGoodSuccessActivity.
     */
    var addSize = StringBuilder()

    override fun getLayoutId() = R.layout.activity_select_good_size

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        sku = intent.getStringExtra("sku").toString()
        mViewModel.goodsize(sku)

        setTitle("选择尺码")
        // Five size cells per row.
        rvSizeList.layoutManager = GridLayoutManager(mContext, 5)

        selectGoodSizeRvAdapter = SelectGoodSizeRvAdapter(mSizeList)
        val recyclerViewItemDecoration =
            RecyclerViewDivider.grid().dividerSize(10.dp).build()
        recyclerViewItemDecoration.addTo(rvSizeList)
        rvSizeList.adapter = selectGoodSizeRvAdapter
        // The confirm handler reads isSelected from the GoodSize objects in mSizeList, so a
        // selection only counts if select updates those same objects.
        selectGoodSizeRvAdapter.setOnItemClickListener { adapter, view, position ->
            selectGoodSizeRvAdapter.select(position)
        }
        if (type == 1) {
            btnConfirm.text = "发布求货"
        } else {
            btnConfirm.text = "发布出货"
        }
        btnConfirm.setOnClickListener {
            var list = arrayListOf<AskProId>()
            // Cleared on every press so that repeated submissions do not pile up earlier sizes.
            addSize.setLength(0)
            for (goodSize in mSizeList) {
                if (goodSize.isSelected) {
                    if (goodSize.size != "-1") {
                        addSize.append(goodSize.size).append("#")
                        list.add(AskProId(goodSize.productid,goodSize.size))
                    } else {
                        // 尺码 -1 表示全码批发，只提交这一项
                        list.clear()
                        addSize.setLength(0)
                        addSize.append("全码\n批发")
                        list.add(AskProId(-1,"-1"))
                        // Stops the scan so that sizes after this item are not added back once the
                        // list has been cleared.
                        break
                    }
                }
            }
            var req = ConfirmAskReq(list, sku, type)
            // An empty list means nothing was selected, so only a toast is shown and no request is
            // sent.
            if (list.size == 0) {
                ToastUtils.normal("请先选择商品")
            } else {
                mViewModel.confirmadd(req)
            }
        }
    }

    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }


    override fun initObserver() {
        mViewModel.goodsize.observe(this, Observer {
            ImageManager.getInstance().load(it.picurl, image)
            imageUrl = it.picurl
            name.text = it.name
            proName = it.name
            tvSku.text = it.sku
            // The list is refilled in place because the adapter holds this same list object, and a
            // new list would not be seen by it.
            mSizeList.clear()
            mSizeList.addAll(it.desc)
            selectGoodSizeRvAdapter.notifyDataSetChanged()
        })
        mViewModel.share.observe(this, Observer {
            var barcodeurl = it.barcodeurl
            var count = it.count
            var message = ""
            var leftText = ""
            if (type == 1) {
                message = "本次为你匹配到${it.count}个出货信息"
                leftText = "求货详情"
            } else {
                message = "本次为你匹配到${it.count}个求货信息"
                leftText = "出货详情"
            }
            // Closes the waiting dialog opened by the confirmadd observer before the result dialog
            // appears.
            matchDialog.dismiss()
            MatchSuccessDialog
                .newInstance("匹配成功", message, leftText, "匹配结果")
                .setOnLeftClickListener {
                    AskGoodSuccessActivity.start(
                        mContext, sku, type, imageUrl,
                        addSize.toString(), proName, count, goodno, barcodeurl
                    )
                    finish()
                }
                .setOnRightClickListener {
                    // Turns type 1 into 0 and type 2 into 1 for MatchCenterActivity.
                    MatchCenterActivity.start(mContext, type - 1)
                    finish()
                }
                .show(supportFragmentManager)
        })
        mViewModel.confirmadd.observe(this, Observer {
            matchDialog = MatchingDialog.newInstance()
            matchDialog.setCancelableDialog(false)
            matchDialog.show(supportFragmentManager)
            // Kept for the later matchcount call and for the success screen.
            goodno = it.goodno
        })
    }

    override fun onReceiverEvent(o: Any?) {
        super.onReceiverEvent(o)
        // Uses the goodno stored by the confirmadd observer. If the event comes before that
        // result, goodno is still the empty string.
        mViewModel.matchcount(type, goodno)
    }

    override fun initData() {

    }

    override fun registerEvent(): String {
        return "FINISH_MATCHING"
    }

    companion object {
        @JvmStatic
        fun start(context: Context, sku: String, type: Int) {
            val intent = Intent(context, SelectGoodSizeActivity::class.java)
                .putExtra("sku", sku)
                .putExtra("type", type)

            context.startActivity(intent)
        }
    }
}
