package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.CargoPriceListResp
import com.obvelio.business.util.PriceUtil
import com.obvelio.business.weight.OperateNumLinearLayout
import com.obvelio.business.weight.edittext.DecimalPointLimitEditText
import com.obvelio.lib_core.adapter.BaseAdapter

/**
 * One row per size: the fee rate (disrate) and the discount amount, both written back into the row.
 */
class CargoOutDetailAdjustPriceFeeAdapter(data: MutableList<CargoPriceListResp>?) :
    BaseAdapter<CargoPriceListResp>(R.layout.item_cargo_out_detail_fee, data) {

    override fun convert(holder: BaseViewHolder, item: CargoPriceListResp) {
        holder.setText(R.id.tvSize, item.size)
        // The listeners are detached while a reused row shows this item's values.
        val operateNum = holder.getView<OperateNumLinearLayout>(R.id.operateNum)
        operateNum.numChangeListener = null
        operateNum.editView.setText(PriceUtil.getValue0OrValue2(item.disrate))
        operateNum.numChangeListener = CargoOutDetailDiscountRateLambda(item, this, holder)
        val etDiscount = holder.getView<DecimalPointLimitEditText>(R.id.etDiscount)
        etDiscount.setOnValueChangeListener(null)
        etDiscount.setText(if (item.discount == 0.0) "" else PriceUtil.getValue0OrValue2(item.discount))
        etDiscount.setOnValueChangeListener(CargoOutDetailDiscountListener(item))
    }
}
