/*
 * Shows the sizes of one product, picked by the sku in the launching Intent, in a five-column grid
 * and posts the sizes the user selects. initView reads the "type" and "sku" extras, asks the view
 * model for the size data and builds the grid. The goodsize observer fills the header views and
 * refills mSizeList, which the adapter holds by reference. The confirm button turns the selected
 * entries into a ConfirmAskReq. The observer uses the lateinit adapter, so initView must have
 * assigned it before the first goodsize value arrives.
 */
package com.obvelio.business.mvvm.activity.transfergoods

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvelio.business.R
import com.obvelio.business.adapter.SelectGoodSizeRvAdapter
import com.obvelio.business.domain.req.AskProId
import com.obvelio.business.domain.req.ConfirmAskReq
import com.obvelio.business.domain.resp.ConfirmAskResp
import com.obvelio.business.domain.resp.GoodDetail
import com.obvelio.business.domain.resp.GoodSize
import com.obvelio.business.mvvm.viewmodel.TransGoodDetailsViewModel
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.ToastUtils
import com.zyyoona7.itemdecoration.RecyclerViewDivider
import com.zyyoona7.itemdecoration.provider.GridItemDecoration

import com.obvelio.business.util.dp

class AskProPostActivity : BaseMvvmActivity<TransGoodDetailsViewModel>() {

    var id: Int = 0
    /**
     * Taken from the "type" extra, 0 when absent, and sent unchanged in ConfirmAskReq.
     */
    var type: Int = 0
    var sku: String = ""
    /**
     * The same instance is given to the adapter, so it is only cleared and refilled, never
     * reassigned, or the grid would stop seeing changes.
     */
    val mSizeList = ArrayList<GoodSize>()
    private lateinit var selectGoodSizeRvAdapter: SelectGoodSizeRvAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_select_good_size
    }

    override fun initData() {}

    override fun initObserver() {
        // Each new GoodDetail replaces the header image, name and sku text and the whole size
        // list.
        mViewModel.goodsize.observe(this, object : Observer<GoodDetail> {
            override fun onChanged(t: GoodDetail) {

                ImageManager.getInstance().load(t.picurl, findViewById<ImageView>(R.id.image))

                findViewById<TextView>(R.id.name).apply {
                    text = t.name
                }

                findViewById<TextView>(R.id.tvSku).apply {
                    text = t.sku
                }

                // Clearing first keeps sizes from an earlier response out of the grid, and the
                // full refresh covers a changed number of sizes.
                mSizeList.clear()
                mSizeList.addAll(t.desc)
                selectGoodSizeRvAdapter.notifyDataSetChanged()
            }
        })
        mViewModel.confirmadd.observe(this, object : Observer<ConfirmAskResp?> {
            override fun onChanged(t: ConfirmAskResp?) {}
        })
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        sku = intent.getStringExtra("sku").toString()
        // This is sent before the grid exists, and the result comes back through the goodsize
        // observer.
        mViewModel.goodsize(sku)
        setTitle("选择尺码")
        findViewById<RecyclerView>(R.id.rvSizeList).apply {
            layoutManager = GridLayoutManager(mContext, 5)
            selectGoodSizeRvAdapter = SelectGoodSizeRvAdapter(mSizeList)
            val decoration: GridItemDecoration =
                RecyclerViewDivider.grid().dividerSize((10.dp)).build()
            decoration.addTo(findViewById<RecyclerView>(R.id.rvSizeList))
            adapter = selectGoodSizeRvAdapter
            // Taps only go to the adapter's select; the confirm button reads each entry's
            // isSelected from mSizeList.
            selectGoodSizeRvAdapter.setOnItemClickListener { _, _, position ->
                selectGoodSizeRvAdapter.select(position)
            }


        }

        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            ToastUtils.test()
            // The request takes the selected entries of mSizeList, in order. If it reaches a "-1"
            // size, it drops what it has gathered and stops, so it sends only AskProId(-1, "-1").
            val list = ArrayList<AskProId>()
            // a "-1" size replaces every other entry
            for (goodSize in mSizeList.filter { it.isSelected }) {
                if (goodSize.size == "-1") {
                    list.clear()
                    list.add(AskProId(-1, "-1"))
                    break
                } else list.add(AskProId(goodSize.productid, goodSize.size))
            }

            // For example, with sizes "40" and "41" selected, the request holds two AskProId
            // entries built from each size's productid and size, plus the sku and type from the
            // Intent.
            val req = ConfirmAskReq(list, sku, type)

            // The list is empty when no size is selected, and nothing is posted then.
            if (list.size == 0) {
                ToastUtils.normal("select pro")
            } else {
                mViewModel.confirmadd(req)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, sku: String, type: Int) {
            // The extra keys must match the ones read in initView, or it falls back to type 0.
            val intent = Intent(context, AskProPostActivity::class.java)
                .putExtra("sku", sku)
                .putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
