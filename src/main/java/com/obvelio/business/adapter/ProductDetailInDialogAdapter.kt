/*
 * Lists product variants inside a dialog. Each row logs its item, then shows "size-color" and the
 * planned count. Only the holder is null-checked, because item is non-null here.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.ProductListDialogResp
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.util.L

class ProductDetailInDialogAdapter(data: MutableList<ProductListDialogResp>?) : BaseAdapter<ProductListDialogResp>(R.layout.item_product_detail_in_dialog,data) {
    override fun convert(holder: BaseViewHolder?, item: ProductListDialogResp) {
        L.d("ProductDetailInDialogAdapter："+"$item")

        // For example, size "42" with color "black" displays "42-black", and a null field prints
        // as "null".
        holder?.setText(R.id.tvSize,"${item.size}-${item.color}")

        holder?.setText(R.id.tvNum, "${item.plancount}")
    }
}
