/*
 * Binds each string to its row's option text, one row per list entry, with no click or selection
 * handling here.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.lib_core.adapter.BaseAdapter

class CommonBottomRvAdapter(data: MutableList<String>) : BaseAdapter<String>(R.layout.item_common_bottom,data){
    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.setText(R.id.tvOption,item)
    }
}
