/*
 * Shows one product of an order: its name, its size, a count formatted through the productNum
 * string resource, and a bordered thumbnail. Nothing is bound when the item is null.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.OrderDetailProductResp
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

class OrderDetailProductListAdapter(data: MutableList<OrderDetailProductResp>?) : BaseAdapter<OrderDetailProductResp>(R.layout.item_order_detail_product_list,data) {
    override fun convert(holder: BaseViewHolder, item: OrderDetailProductResp?) {
        item?.let { data ->
            holder.setText(R.id.tvProductName,data.name)
                .setText(R.id.tvProductSize,data.size)
                .setText(R.id.tvProductNum,StringUtil.getResourceStrFormat(R.string.productNum,data.count))

            // The trailing arguments 1f, R.color.color_efefef and 6f are the same values the cargo
            // list adapters pass for their thumbnails, so these images render with matching
            // borders and corners.
            ImageManager.getInstance().loadImageByRoundBorder(
                context,
                data.picurl,
                holder.getView(R.id.ivImage),
                1f,
                R.color.color_efefef,
                6f
            )
        }
    }

}
