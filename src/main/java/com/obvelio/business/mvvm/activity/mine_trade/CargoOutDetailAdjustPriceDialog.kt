/*
 * Bottom-sheet dialog that shows one product's image, name and sku, with a fee list loaded by the
 * product id. onCreate reads the arguments written by newInstance, initView binds the header and
 * an empty fee adapter, and initData asks the view model for the price. When cargoPrice arrives it
 * fills the list, tvOffer sends the current list back through cargoSavePrice, and the save result
 * closes the dialog.
 */
package com.obvelio.business.mvvm.activity.mine_trade

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.R
import com.obvelio.business.adapter.CargoOutDetailAdjustPriceFeeAdapter
import com.obvelio.business.domain.resp.CargoSavePriceReq
import com.obvelio.business.mvvm.viewmodel.CargoOutDetailAdjustPriceViewModel
import com.obvelio.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

class CargoOutDetailAdjustPriceDialog : BaseMvvmBottomSheetDialog<CargoOutDetailAdjustPriceViewModel>(),
    View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(id: Int, imagePic: String?, name: String?, sku: String?): CargoOutDetailAdjustPriceDialog {
            val cargoOutDetailAdjustPriceDialog = CargoOutDetailAdjustPriceDialog()
            val args = Bundle()
            args.putInt("id", id)
            args.putString("imagePic", imagePic)
            args.putString("name", name)
            args.putString("sku", sku)
            cargoOutDetailAdjustPriceDialog.arguments = args
            return cargoOutDetailAdjustPriceDialog
        }
    }

    private lateinit var feeAdapter: CargoOutDetailAdjustPriceFeeAdapter
    private var imagePic: String? = null
    private var name: String? = null
    private var sku: String? = null
    /**
     * Stays 0 when the dialog has no arguments, and that 0 is the value sent to getCargoPrice.
     */
    private var productId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            imagePic = it.getString("imagePic")
            name = it.getString("name")
            sku = it.getString("sku")
            productId = it.getInt("id")
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_cargo_out_detail_adjust_price

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tvFeeRateText).text =
            StringUtil.getResourceStrFormat(R.string.fee_rate_platform, "得物")
        // The picture is drawn with a rounded border in color_efefef.
        ImageManager.getInstance().loadImageByRoundBorder(
            mContext,
            imagePic,
            requireView().findViewById<ImageView>(R.id.ivImage),
            1F,
            R.color.color_efefef,
            6F
        )
        requireView().findViewById<TextView>(R.id.tvName).text = name
        requireView().findViewById<TextView>(R.id.tvSku).text = sku
        requireView().findViewById<RecyclerView>(R.id.rvFeeList).layoutManager = LinearLayoutManager(mContext)
        // The adapter starts empty and gets its rows only when cargoPrice emits.
        feeAdapter = CargoOutDetailAdjustPriceFeeAdapter(null)
        requireView().findViewById<RecyclerView>(R.id.rvFeeList).adapter = feeAdapter
    }

    override fun initData() {
        mViewModel.getCargoPrice(productId)
    }

    override fun initAction() {
        requireView().findViewById<TextView>(R.id.tvOffer).setOnClickListener(this)
    }

    override fun initObserver() {
        mViewModel.cargoPrice.observe(this) {
            // setList replaces the adapter's rows with each new fee list.
            feeAdapter.setList(it)
        }
        mViewModel.cargoSavePriceResult.observe(this) {
            // dismissAllowingStateLoss closes the dialog even if the result arrives after state
            // has been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }

    /**
     * The tag is the class's simple name.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOffer -> {
                // The adapter's current rows are sent together with productId, so what is saved is
                // whatever those rows hold at the time of the click.
                val feeList = feeAdapter.data
                mViewModel.cargoSavePrice(CargoSavePriceReq(productId, feeList))
            }
        }
    }
}
