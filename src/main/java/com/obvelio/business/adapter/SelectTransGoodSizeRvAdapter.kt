/*
 * Lists SizeList entries with a size label and a count suffixed by 人, allowing one selected row at
 * a time. select tracks currentSelectIndex and refreshes only the old and new rows, and
 * onBindViewHolder reads that index to set the selected state; convert is left empty.
 */
package com.obvelio.business.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.SizeList
import com.obvelio.lib_core.adapter.BaseAdapter

class SelectTransGoodSizeRvAdapter(data: MutableList<SizeList>) :
    BaseAdapter<SizeList>(R.layout.item_trans_good_size, data) {
    var currentSelectIndex: Int? = null
        private set

    fun select(index: Int) {

        // Reselecting the current row does nothing; negative or out-of-range indices are ignored
        // below.
        if (currentSelectIndex?.let { it == index } == true) {
            return
        }
        val size = data.size
        if (index >= 0 && size > index) {
            // it holds the previous index from before the assignment, so with row 1 selected,
            // select(3) notifies rows 1 and 3.
            currentSelectIndex.let {
                currentSelectIndex = index
                it?.let { oldIndex ->
                    notifyItemChanged(oldIndex)
                }
                notifyItemChanged(index)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: SizeList) {
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        holder?.setText(R.id.tvSize, mDataList[position].type)
        // Reset to 18 on every bind because a recycled view may still carry the smaller size set
        // below.
        holder?.getView<TextView>(R.id.tvSize)?.apply {
            textSize = 18f
        }
        holder?.setText(R.id.tvCount, mDataList[position].count.toString() + "人")

        // The "-1" entry shows a fixed label at size 13, and other labels also drop to 13 when
        // longer than four characters, such as a five-character type.
        if (mDataList[position].type == "-1") {
            holder?.setText(R.id.tvSize, "全码批发")
            holder?.getView<TextView>(R.id.tvSize)?.apply {
                textSize = 13f
            }
        } else if (mDataList[position].type.length > 4) {
            holder?.getView<TextView>(R.id.tvSize)?.apply {
                textSize = 13f
            }
        }


        // Container, size text and count all take the same selected state.
        holder?.getView<ConstraintLayout>(R.id.item_container)?.apply {

            isSelected = currentSelectIndex?.let { it == position } ?: false
        }
        holder?.getView<TextView>(R.id.tvSize)?.apply {
            isSelected = currentSelectIndex?.let { it == position } ?: false
        }
        holder?.getView<TextView>(R.id.tvCount)?.apply {
            isSelected = currentSelectIndex?.let { it == position } ?: false
        }
    }
}
