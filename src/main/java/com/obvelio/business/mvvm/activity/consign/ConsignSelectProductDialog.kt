/*
 * Shows a bottom sheet for one product passed in under the "info" argument. It loads that
 * product's size list by sku and lets the user set a count for each size, then submits the sizes
 * with a positive count as a batch add. initData fills the header and initAction wires the buttons
 * and requests the sizes. The productList observer then turns each returned size into a row
 * starting at count 0. A successful add dismisses the sheet, opens ConsignListActivity and
 * finishes ProductListActivity; a failure only shows the message.
 */
package com.obvelio.business.mvvm.activity.consign

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.R
import com.obvelio.business.adapter.CargoTradeInfoRvAdapter
import com.obvelio.business.domain.req.ProductItemListReq
import com.obvelio.business.domain.req.ProductListDialogReq
import com.obvelio.business.domain.resp.CargoInfoListItemResp
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.mvvm.viewmodel.ProductListDialogViewModel
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.ToastUtils

class ConsignSelectProductDialog : BaseMvvmBottomSheetDialog<ProductListDialogViewModel>(),
    View.OnClickListener {
    private var cargoTradeInfoRvAdapter: CargoTradeInfoRvAdapter? = null
    /**
     * Rows shown by the adapter, whose counts are read back when the order is generated.
     */
    val mDataList = ArrayList<CargoInfoListItemResp>()
    /**
     * Read lazily from the arguments; it is null when the dialog was not built through
     * newInstance, and then the header fill and the size request are skipped.
     */
    private val bean: CargoInfoResp? by lazy { arguments?.getParcelable<CargoInfoResp>("info") }

    companion object {

        @JvmStatic
        fun newInstance(info: CargoInfoResp) : ConsignSelectProductDialog {
            val bundle = Bundle()
            bundle.putParcelable("info",info)
            return ConsignSelectProductDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_consign_select_product
    }

    override fun initView(view: View) {
    }

    /**
     * Uses requireView, so it needs the dialog's view to exist already.
     */
    override fun initData() {
        bean?.let {
            ImageManager.getInstance().loadImageByRoundBorder(
                mContext,
                it.picurl,
                requireView().findViewById(R.id.ivImage),
                1f,
                R.color.color_efefef,
                6f
            )
            requireView().findViewById<TextView>(R.id.tvName).text = it.name
            requireView().findViewById<TextView>(R.id.tvSku).text = it.sku
        }
    }

    override fun initAction() {
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        // Keeps only rows whose count is above zero. For example, counts 0, 2 and 1 give a request
        // with two items; if all counts are zero, an error toast is shown and nothing is sent.
        requireView().findViewById<TextView>(R.id.tvGenerateOrder).setOnClickListener {
            val arrayList = ArrayList<ProductItemListReq>()
            mDataList.forEach{
                if (it.count > 0){
                    arrayList.add(ProductItemListReq(it.productid,it.count))
                }
            }
            val req = ProductListDialogReq(arrayList)
            if (arrayList.size == 0){
                ToastUtils.error("请先选择商品")
            } else {
                mViewModel.batchadd(req)
            }
        }

        // The size request depends on sku; when it is null, no rows ever appear.
        bean?.sku?.let {
            mViewModel.getproductsizelist(it)
        }
    }

    override fun initObserver() {
        // Each emission appends rows to mDataList without clearing it and installs a new adapter
        // over the whole list.
        mViewModel.productList.observe(this, Observer {
            requireView().findViewById<RecyclerView>(R.id.rvSizeList).layoutManager = LinearLayoutManager(mContext)
            it?.forEach { productListDialogResp ->
                mDataList.add(CargoInfoListItemResp(productListDialogResp.productid,productListDialogResp.size,productListDialogResp.color,0))
            }
            cargoTradeInfoRvAdapter = CargoTradeInfoRvAdapter(mDataList, true)
            requireView().findViewById<RecyclerView>(R.id.rvSizeList).adapter = cargoTradeInfoRvAdapter
        })

        // Result of batchadd, which is called only from the generate button.
        mViewModel.operatorResult.observe(this, Observer{
            if (it.success){
                dismiss()
                ConsignListActivity.start(mContext)
                ActivityStackManager.getInstance().finishActivity(ProductListActivity::class.java)
            } else {
                ToastUtils.error(it.msg)
            }
        })
    }

    override fun onClick(v: View?) {
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)

    }
}
