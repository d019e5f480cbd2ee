/*
 * Shows a list of sizes that toggle on tap, and the "-1" entry stands for all sizes at once.
 * select flips state on the data items and asks for a redraw. onBindViewHolder then copies each
 * item's state onto the row's views.
 */
package com.obvelio.business.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.GoodSize
import com.obvelio.lib_core.adapter.BaseAdapter

class AskGoodSuccessRvAdapter(data: MutableList<GoodSize>) :
    BaseAdapter<GoodSize>(R.layout.item_select_good_size, data) {
    var currentSelectIndex: Int? = null
        private set

    fun select(index: Int) {
        data[index].isSelected = !data[index].isSelected
        // If the tapped entry is "-1", every item copies its new state, so turning it on selects
        // all and turning it off clears all. All rows change, so the whole list is refreshed.
        // Tapping any other size redraws just that row and leaves the "-1" entry as it was.
        if (data[index].size == "-1") {
            mDataList.forEach {
                it.isSelected = data[index].isSelected
            }
            notifyDataSetChanged()
        } else {
            notifyItemChanged(index)
        }
    }

    /**
     * Binding is done in onBindViewHolder instead, so this stays empty.
     */
    override fun convert(holder: BaseViewHolder, item: GoodSize) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        holder?.setText(R.id.tvSize, mDataList[position].size)

        if (mDataList[position].size == "-1") {
            // The "-1" entry replaces the raw value with a fixed two-line label.
            holder?.setText(R.id.tvSize, "全码\n批发")
        }
        // The text and its container both get the flag, so a selector on either view follows the
        // item's state.
        holder?.getView<TextView>(R.id.tvSize)?.isSelected = mDataList[position].isSelected
        holder?.getView<ConstraintLayout>(R.id.item_container)?.isSelected =
            mDataList[position].isSelected
    }
}
