package com.obvelio.business.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.CargoInfoListItemResp
import com.obvelio.business.weight.OperateNumLinearLayout
import com.obvelio.lib_core.adapter.BaseAdapter

/**
 * Sizes with a count editor; showColor adds the colour after the size.
 */
class CargoTradeInfoRvAdapter(data: MutableList<CargoInfoListItemResp>, private val showColor: Boolean) :
    BaseAdapter<CargoInfoListItemResp>(R.layout.item_cargo_trade_info, data) {

    /** The rows with a count above zero. */
    val selectList: List<CargoInfoListItemResp>?
        get() = data.filter { it.count > 0 }

    override fun convert(holder: BaseViewHolder, item: CargoInfoListItemResp) {
        holder.setText(R.id.tvSize, if (showColor && !item.color.isNullOrEmpty()) "${item.size} ${item.color}" else item.size)
        val ivSign = holder.getView<ImageView>(R.id.ivSign)
        ivSign.isSelected = item.count > 0
        // The listener is detached while a reused row shows this item's count.
        val operateNum = holder.getView<OperateNumLinearLayout>(R.id.operateNum)
        operateNum.numChangeListener = null
        operateNum.editView.setText(item.count.toString())
        operateNum.numChangeListener =
            CargoTradeInfoCountLambda(ivSign, item, this, holder, holder.adapterPosition)
    }
}
