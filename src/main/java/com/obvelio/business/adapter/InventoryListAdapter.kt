/*
 * Binds inventory rows. The product name, stock count and income price are filled through resource
 * format strings, and the product picture loads with a rounded border.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.Inventory
import com.obvelio.business.util.PriceUtil
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

class InventoryListAdapter(data: MutableList<Inventory>) :
    BaseAdapter<Inventory>(R.layout.item_inventory_list, data) {

    override fun convert(holder: BaseViewHolder, item: Inventory) {
        // incomeprice is turned into a Double before PriceUtil formats it. The result is placed
        // into b2_income_price.
        holder.setText(R.id.tvName, item.productname)
            .setText(R.id.tvStock, StringUtil.getResourceStrFormat(R.string.b2_stock_count, item.stockcount))
            .setText(
                R.id.tvPrice, StringUtil.getResourceStrFormat(
                    R.string.b2_income_price,
                    PriceUtil.getValue0OrValue2PriceNoSpace(item.incomeprice.toDouble())
                )
            )
        // The border arguments are 1f, color_efefef and 6f, the same values the plan stock and
        // product rows pass.
        ImageManager.getInstance().loadImageByRoundBorder(
            context, item.picurl, holder.getView(R.id.ivImage), 1f, R.color.color_efefef, 6f
        )
    }
}
