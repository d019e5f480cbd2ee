/*
 * Shows a list of strings in item_select_express with at most one selected row, tracked by
 * currentSelectIndex and changed only through select.
 */
package com.obvelio.business.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.lib_core.adapter.BaseAdapter

class SelectExpressRvAdapter(data: MutableList<String>?) :
    BaseAdapter<String>(R.layout.item_select_express, data) {
    var currentSelectIndex: Int? = null
        private set


    override fun convert(holder: BaseViewHolder, item: String?) {
    }

    /**
     * Binding happens here after super, so convert stays empty; the TextView's selected state is
     * recomputed on every bind, which keeps recycled rows from showing a stale highlight.
     */
    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        holder?.setText(R.id.tvExpressName, getItem(position))
        holder?.getView<TextView>(R.id.tvExpressName)?.apply {
            isSelected = currentSelectIndex?.let { it == position } ?: false
        }
    }

    fun select(index: Int) {
        if (currentSelectIndex?.let { it == index } == true) {
            return
        }
        // Negative or out-of-range indices are ignored. The let keeps the previous index, so
        // moving from 2 to 5 refreshes rows 2 and 5 only.
        val size = data.size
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
