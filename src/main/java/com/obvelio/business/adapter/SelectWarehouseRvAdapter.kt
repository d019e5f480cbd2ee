/*
 * Lists WarehouseListResp entries by name, reusing the item_select_express row layout, with a
 * single selection held in currentSelectIndex and changed only through select.
 */
package com.obvelio.business.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.WarehouseListResp
import com.obvelio.lib_core.adapter.BaseAdapter

class SelectWarehouseRvAdapter(data: MutableList<WarehouseListResp>?) :
    BaseAdapter<WarehouseListResp>(R.layout.item_select_express, data) {
    var currentSelectIndex: Int? = null
        private set


    override fun convert(holder: BaseViewHolder, item: WarehouseListResp?) {
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        // The TextView's selected state is recomputed on every bind so recycled rows don't keep an
        // old highlight.
        holder?.setText(R.id.tvExpressName, getItem(position).name)
        holder?.getView<TextView>(R.id.tvExpressName)?.apply {
            isSelected = currentSelectIndex?.let { it == position } ?: false
        }
    }

    fun select(index: Int) {
        if (currentSelectIndex?.let { it == index } == true) {
            return
        }
        val size = data.size
        // Indices outside the data are ignored; the previous index is captured before it is
        // replaced, so going from 0 to 4 redraws only rows 0 and 4.
        if (index >= 0 && size > index) {
            currentSelectIndex.let {
                currentSelectIndex = index
                it?.let { oldIndex ->
                    notifyItemChanged(oldIndex)
                }
                notifyItemChanged(index)
            }
        }

    }
}
