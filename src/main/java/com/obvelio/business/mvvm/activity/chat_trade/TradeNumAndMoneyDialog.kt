/*
 * Shows a dialog that collects a trade quantity and amount for the cargo item passed in its
 * arguments, then asks the view model to create an order. newInstance stores the item in a Bundle
 * under "info", and the lazy bean property reads it back. Text watchers on the two inputs toggle
 * their hint views and enable the generate button only while both fields hold text. A click fills
 * the view model's shared createOrderReq, then calls createOrder, and the observer closes the
 * dialog once createOrderResult emits.
 */
package com.obvelio.business.mvvm.activity.chat_trade

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.fragment.app.FragmentManager
import com.obvelio.business.R
import com.obvelio.business.domain.other.MatchCreateOrderBean
import com.obvelio.business.domain.resp.CargoInfoListItemResp
import com.obvelio.business.mvvm.viewmodel.CargoTradeInfoViewModel
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.base.dialog.BaseMvvmDialogFragment
import com.obvelio.lib_core.listener.OnTextWatcher
import com.obvelio.lib_core.util.StringUtil
import com.obvelio.lib_core.util.ToastUtils
import kotlinx.android.synthetic.main.dialog_trade_num_money.*
import kotlin.jvm.JvmStatic

/**
 * 输入交易数量&交易金额dialog
 */
class TradeNumAndMoneyDialog : BaseMvvmDialogFragment<CargoTradeInfoViewModel>() {
    /**
     * The safe cast yields null if "info" is missing or of another type, in which case the
     * generate click does nothing.
     */
    private val bean: MatchCreateOrderBean? by lazy {
        (arguments?.getSerializable("info") as? MatchCreateOrderBean)
    }

    private val typeface: Typeface by lazy {
        TextUtil.getOswaldBoldTypeface(mContext)
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_trade_num_money
    }

    override fun initView(view: View?) {
        etInputNum.typeface = typeface
        etInputMoney.typeface = typeface
        tvPriceSymbol.typeface = typeface
    }

    override fun initData() {
        // A null bean or size formats the text with an empty string.
        tvTradeNumAndMoney.text =
            StringUtil.getResourceStrFormat(R.string.trade_num_money, bean?.size ?: "")

    }

    override fun initAction() {
        etInputNum.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                etInputNumHint.visibility =
                    if (s.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // The other field is checked too, so the button stays disabled until both fields
                // have text, e.g. quantity "3" with an empty amount keeps it off.
                tvGenerateOrder.isEnabled = !s.isNullOrEmpty() && !etInputMoney.text.isNullOrEmpty()
            }

        })

        etInputMoney.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                etInputMoneyHint.visibility =
                    if (s.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                tvGenerateOrder.isEnabled = !s.isNullOrEmpty() && !etInputNum.text.isNullOrEmpty()
            }

        })


        tvGenerateOrder.setOnClickListener {
            bean?.let {

                // toIntOrNull gives null for text like "3.5", for text beyond Int range, or for
                // empty text, so those cases and "0" show the prompt instead of ordering.
                val inputNum = etInputNum.text.toString().trim().toIntOrNull()
                if (inputNum == null || inputNum == 0) {
                    ToastUtils.normal(R.string.pleaseInputNum)
                } else {
                    // createOrderReq belongs to the view model and is overwritten on each click,
                    // so it must be filled before createOrder runs.
                    mViewModel.createOrderReq.apply {
                        // The order carries a single item with the bean's product id and size and
                        // the entered count.
                        val tmpList = ArrayList<CargoInfoListItemResp>()
                        val cargoInfoListItemResp = CargoInfoListItemResp()
                        cargoInfoListItemResp.productid = it.productid
                        cargoInfoListItemResp.size = it.size
                        cargoInfoListItemResp.count = inputNum
                        tmpList.add(cargoInfoListItemResp)
                        amount = etInputMoney.inputNum
                        list = tmpList
                        sku = it.sku
                        buyerid = it.buyerid
                    }
                    mViewModel.createOrder()
                }
            }
        }
    }

    override fun initObserver() {
        mViewModel.createOrderResult.observe(this) {
            // dismissAllowingStateLoss avoids a failure if the result arrives after the dialog's
            // state was saved.
            dismissAllowingStateLoss()
            ToastUtils.normal(R.string.create_success)
        }
    }

    fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)
    }

    companion object {
        @JvmStatic
        fun newInstance(info: MatchCreateOrderBean): TradeNumAndMoneyDialog {
            val bundle = Bundle().apply {
                putSerializable("info", info)
            }
            val fragment = TradeNumAndMoneyDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
