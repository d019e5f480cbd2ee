/*
 * Binds area code rows into a list. Each row shows the item's country and area code as they stand,
 * with no formatting or logic of its own.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.AreaCodeListResp
import com.obvelio.lib_core.adapter.BaseAdapter

class AreaCodeListAdapter(data: MutableList<AreaCodeListResp>) :
    BaseAdapter<AreaCodeListResp>(R.layout.item_area_code, data) {

    override fun convert(holder: BaseViewHolder, item: AreaCodeListResp) {
        holder.setText(R.id.tvCountry, item.country)
            .setText(R.id.tvAreaCode, item.areacode)
    }
}
