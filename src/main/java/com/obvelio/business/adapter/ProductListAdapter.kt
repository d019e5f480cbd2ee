/*
 * Binds product rows with name, sku, and the product picture loaded with the same rounded border
 * arguments as the other product lists.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.Product
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

class ProductListAdapter(data: MutableList<Product>) :
    BaseAdapter<Product>(R.layout.item_product_list, data) {

    override fun convert(holder: BaseViewHolder, item: Product) {
        holder.setText(R.id.tvName, item.name).setText(R.id.tvSku, item.sku)
        ImageManager.getInstance().loadImageByRoundBorder(
            context, item.picurl, holder.getView(R.id.ivImage), 1f, R.color.color_efefef, 6f
        )
    }
}
