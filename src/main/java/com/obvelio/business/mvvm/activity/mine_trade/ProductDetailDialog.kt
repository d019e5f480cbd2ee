/*
 * Bottom sheet that shows one cargo item passed as a Parcelable argument, with a list of size rows
 * whose planned count the user raises or lowers. newInstance stores the item in arguments,
 * onCreate restores it, and initView fills the header and binds the adapter to mDataList. initData
 * requests the size rows by sku and observes both the rows and an operation result. initAction
 * wires the row buttons and the submit and cancel buttons, and it relies on mAdapter already being
 * created by initView. The dialog and the adapter share mDataList: handlers edit it in place, then
 * call notifyDataSetChanged.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.R
import com.obvelio.business.adapter.ProductDetailInDialogAdapter
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.domain.resp.ProductListDialogResp
import com.obvelio.business.mvvm.activity.consign.ConsignListActivity
import com.obvelio.business.mvvm.viewmodel.ProductListDialogViewModel
import com.obvelio.lib_core.base.dialog.BaseBottomSheetConfigDialog
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.ToastUtils
import com.obvelio.business.util.dp

class ProductDetailDialog : BaseBottomSheetConfigDialog(), View.OnClickListener {

    /**
     * Restored in onCreate from the "bean" argument. When it is null, the header stays empty and
     * no size request is made.
     */
    private var bean: CargoInfoResp? = null
    private lateinit var mAdapter: ProductDetailInDialogAdapter

    /**
     * Built with its constructor rather than through a ViewModelProvider, so each dialog instance
     * holds its own copy.
     */
    val productListDialogViewModel: ProductListDialogViewModel by lazy { ProductListDialogViewModel() }

    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    val mDataList = ArrayList<ProductListDialogResp>()


    companion object {
        @JvmStatic
        fun newInstance(bean: CargoInfoResp): ProductDetailDialog {
            val dialog = ProductDetailDialog()
            val bundle = Bundle()
            bundle.putParcelable("bean", bean)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getHeight(): Int {
        // Fixed sheet height of 425, converted by the dp extension.
        return 425.dp
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_product_list_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key "bean" matches the one written in newInstance.
        bean = arguments?.getParcelable("bean")
    }

    override fun initView(view: View) {
        bean?.let { item ->
            ImageManager.getInstance().loadImageByRoundBorder(mContext, item.picurl, requireView().findViewById(R.id.ivImage), 1f, R.color.color_efefef, 6f)
            requireView().findViewById<TextView>(R.id.tvName).text = item.name
            requireView().findViewById<TextView>(R.id.tvSku).text = item.sku
        }

        //费用列表
        requireView().findViewById<RecyclerView>(R.id.rvFeeList).layoutManager = LinearLayoutManager(mContext)
        mAdapter = ProductDetailInDialogAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.rvFeeList).adapter = mAdapter

    }

    override fun initData() {
        //商品尺码列表
        bean?.let { item ->
            val sku = item.sku
            if (sku != null) {
                // Without a sku, no request is made and the fee list stays empty.
                productListDialogViewModel.getproductsizelist(sku)
            }
        }

        productListDialogViewModel.productList.observe(this) {
            mDataList.clear()
            // A null emission empties the list instead of keeping the old rows.
            mDataList.addAll(it ?: emptyList())
            mAdapter.notifyDataSetChanged()
        }

        productListDialogViewModel.operatorResult.observe(this) {
            // On success it toasts, closes the sheet and opens ConsignListActivity. On failure it
            // shows the returned message.
            if (it.success) {
                ToastUtils.success("操作成功")
                dismiss()
                ConsignListActivity.start(mContext)
            } else {
                ToastUtils.error(it.msg)
            }
        }
    }

    override fun initAction() {
        mAdapter.addChildClickViewIds(R.id.ivMinus, R.id.ivPlus)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivMinus -> {
                    // Clamped at zero. A count of 3 becomes 2, while 0 drops to -1 and is reset to
                    // 0.
                    mDataList[position].plancount = (mDataList[position].plancount) - 1
                    if (mDataList[position].plancount < 0) {
                        mDataList[position].plancount = 0
                    }
                    mAdapter.notifyDataSetChanged()
                }
                R.id.ivPlus -> {
                    // This handler sets no upper bound.
                    mDataList[position].plancount = (mDataList[position].plancount) + 1
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        // Both buttons are routed to onClick, which branches on the view id.
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {

                R.id.tvCancel -> {
                    ToastUtils.normal("tvCancel")
                }
                R.id.tvSubmit -> {
                    ConsignListActivity.start(mContext)
                }
            }
        }
    }


    fun show(manager: FragmentManager) {
        // Uses the class's simple name as the fragment tag.
        super.show(manager, javaClass.simpleName)
    }


}
