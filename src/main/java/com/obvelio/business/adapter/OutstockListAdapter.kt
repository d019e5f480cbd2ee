/*
 * Binds outbound stock rows. The stock number, status, type, full address and creation time are
 * copied from the item's fields with no formatting or logic.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.Outstock
import com.obvelio.lib_core.adapter.BaseAdapter

class OutstockListAdapter(data: MutableList<Outstock>) :
    BaseAdapter<Outstock>(R.layout.item_outstock, data) {

    override fun convert(holder: BaseViewHolder, item: Outstock) {
        holder.setText(R.id.tvStockNo, item.stockno)
            .setText(R.id.tvStatus, item.displaystatus)
            .setText(R.id.tvType, item.displaytype)
            .setText(R.id.tvAddress, item.fulladdress)
            .setText(R.id.tvTime, item.createtime)
    }
}
