/*
 * Shows one cargo item (its picture, name, sku and size list) in a bottom sheet, and turns the
 * user's selection plus a typed amount into an order request. newInstance stores the item and
 * buyer id in arguments, and the lazy fields read them on first use, so the dialog must be built
 * through it. initData creates the size adapter. createOrder later reads that adapter's
 * selectList, fills the view model's createOrderReq and calls createOrder. When createOrderResult
 * emits, the observer closes this dialog and any parent dialog fragment, then shows a success
 * toast.
 */
package com.obvelio.business.mvvm.activity.chat_trade

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvelio.business.R
import com.obvelio.business.adapter.CargoTradeInfoRvAdapter
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.domain.resp.CreateOrderResultResp
import com.obvelio.business.mvvm.viewmodel.CargoTradeInfoViewModel
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.listener.OnTextWatcher
import com.obvelio.lib_core.util.ToastUtils
import kotlinx.android.synthetic.main.dialog_trade_cargo_info.*

class CargoTradeInfoDialog : BaseMvvmBottomSheetDialog<CargoTradeInfoViewModel>(),
    View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(info: CargoInfoResp, buyerId: Int): CargoTradeInfoDialog {
            // The keys info and buyerId must match the ones read by bean and buyerId below.
            val bundle = Bundle().apply {
                putParcelable("info", info)
                putInt("buyerId", buyerId)
            }
            return CargoTradeInfoDialog().apply {
                arguments = bundle
            }
        }
    }

    // Null when arguments are missing; initData then shows nothing and creates no adapter.
    private val bean by lazy { arguments?.getParcelable<CargoInfoResp>("info") }
    private val typeface by lazy { TextUtil.getOswaldBoldTypeface(context) }
    // Falls back to 0 when arguments are absent or lack the key.
    private val buyerId by lazy { arguments?.getInt("buyerId") ?: 0 }

    // Stays null when the item or its list is null, and createOrder then treats the selection as
    // empty.
    private var cargoTradeInfoRvAdapter: CargoTradeInfoRvAdapter? = null

    override fun getLayoutId(): Int = R.layout.dialog_trade_cargo_info

    override fun initView(view: View) {
        tvPriceSymbol.typeface = typeface
        etInputMoney.typeface = typeface
    }

    override fun initData() {
        bean?.let {
            ImageManager.getInstance().loadImageByRoundBorder(
                mContext,
                it.picurl,
                ivImage,
                1f,
                R.color.color_efefef,
                6f
            )
            tvName.text = it.name
            tvSku.text = it.sku
            it.list?.let { list ->
                rvSizeList.layoutManager = LinearLayoutManager(mContext)
                cargoTradeInfoRvAdapter = CargoTradeInfoRvAdapter(list, false)
                rvSizeList.adapter = cargoTradeInfoRvAdapter
            }
        }
    }

    override fun initAction() {
        tvCancel.setOnClickListener(this)
        tvGenerateOrder.setOnClickListener(this)
        etInputMoney.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // The button is enabled only while the amount is above zero, so an empty or zero
                // entry cannot start an order.
                tvGenerateOrder.isEnabled = etInputMoney.inputNum > 0
                inputHint.visibility = if (s.toString().isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    override fun initObserver() {
        mViewModel.createOrderResult.observe(this, object : Observer<CreateOrderResultResp> {
            override fun onChanged(t: CreateOrderResultResp?) {
                (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
                dismissAllowingStateLoss()
                ToastUtils.normal(R.string.create_success)
            }
        })
    }

    fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                dismissAllowingStateLoss()
            }
            R.id.tvGenerateOrder -> {
                createOrder()
            }
        }
    }

    private fun createOrder() {
        val selectList = cargoTradeInfoRvAdapter?.selectList
        // A null adapter and an empty selection both end here with a prompt instead of a request.
        if (selectList.isNullOrEmpty()) {
            ToastUtils.normal(R.string.please_select_sell_product)
            return
        }
        // The shared request is filled just before createOrder so it carries the current amount,
        // selection, sku and buyer id; sku is null if the item was never loaded.
        mViewModel.createOrderReq.apply {
            amount = etInputMoney.inputNum
            list = selectList
            sku = bean?.sku
            buyerid = buyerId
        }
        mViewModel.createOrder()
    }
}
