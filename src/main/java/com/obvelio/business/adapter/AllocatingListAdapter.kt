/*
 * Binds allocating rows. Each row shows the size and the stock count in the b2_stock_count format.
 * It also shows one price line: the income price and the own price, each formatted by
 * PriceUtil.getValue0OrValue2PriceNoSpace and its format string, then joined with two spaces.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.Allocating
import com.obvelio.business.util.PriceUtil
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.util.StringUtil

class AllocatingListAdapter(data: MutableList<Allocating>) :
    BaseAdapter<Allocating>(R.layout.item_allocating, data) {

    override fun convert(holder: BaseViewHolder, item: Allocating) {
        holder.setText(R.id.tvSize, item.size)
            .setText(R.id.tvStock, StringUtil.getResourceStrFormat(R.string.b2_stock_count, item.stockcount))
            .setText(
                R.id.tvPrice, StringUtil.getResourceStrFormat(
                    R.string.b2_income_price, PriceUtil.getValue0OrValue2PriceNoSpace(item.incomeprice)
                ) + "  " + StringUtil.getResourceStrFormat(
                    R.string.b2_my_price, PriceUtil.getValue0OrValue2PriceNoSpace(item.myprice)
                )
            )
    }
}
