/*
 * Holds a multi-select grid of GoodSize items where each item's isSelected flag is the selection
 * state, and items with size "-1" exclude all others.
 */
package com.obvelio.business.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.GoodSize
import com.obvelio.lib_core.adapter.BaseAdapter

class SelectGoodSizeRvAdapter(data: MutableList<GoodSize>) :
    BaseAdapter<GoodSize>(R.layout.item_select_good_size, data) {
    var currentSelectIndex: Int? = null
        private set

    /**
     * index must be within data, as there is no range check. Picking a "-1" item first clears
     * every flag, so the toggle always leaves it selected and the rest cleared; picking any other
     * item toggles it and clears every "-1" item. The whole list is then redrawn because many rows
     * can change at once.
     */
    fun select(index: Int) {
        if (data[index].size == "-1") {
            mDataList.forEach {
                it.isSelected = false
            }
            data[index].isSelected = !data[index].isSelected
            notifyDataSetChanged()
        } else {
            data[index].isSelected = !data[index].isSelected
            mDataList.forEach {
                if (it.size == "-1") {
                    it.isSelected = false
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: GoodSize) {
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        holder?.setText(R.id.tvSize, mDataList[position].size)
        // The "-1" item shows a fixed two-line label in place of its size.
        if (mDataList[position].size == "-1") {
            holder?.setText(R.id.tvSize, "全码\n批发")
        }
        holder?.getView<TextView>(R.id.tvSize)?.apply {
            isSelected = mDataList[position].isSelected
        }
        // The text and its container both mirror the flag, keeping their selector states in step.
        holder?.getView<ConstraintLayout>(R.id.item_container)?.apply {
            isSelected = mDataList[position].isSelected
        }
    }
}
