/*
 * Shows logistics steps as a vertical timeline. convert fills each step's text and time, then
 * onBindViewHolder draws lines, title and point icon from the position and isCompleteOrder.
 */
package com.obvelio.business.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.LogisticsResp
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.util.StringUtil

class LogisticsRvAdapter(data: MutableList<LogisticsResp>?, private val isCompleteOrder: Boolean) :
    BaseAdapter<LogisticsResp>(R.layout.item_logistics_item, data) {
    /**
     * super runs first because it calls convert, and the position rules then apply. With four
     * items on a completed order, row 0 has the received title and end icon, rows 1 and 2 have
     * gray points and no title, and row 3 has the submitted title and start icon.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.setGone(R.id.v_logistics_top_line, position == 0).setGone(
            R.id.v_logistics_bottom_line,
            position == itemCount - 1
        )
            .setGone(
                com.obvelio.lib_core.R.id.tvTitle,
                position > 0 && position < itemCount - 1 || position == 0 && !isCompleteOrder
            )
            .setText(
                com.obvelio.lib_core.R.id.tvTitle,
                if (position == 0) StringUtil.getResourceStr(R.string.alreadyReceive) else StringUtil.getResourceStr(
                    R.string.submittedOrder
                )
            )
        
        
        // One item on an unfinished order gets the start icon and no title, because position 0 is
        // also the last.
        holder.getView<ImageView>(R.id.v_point)
            .setImageResource(if (position == 0 && isCompleteOrder) R.drawable.icon_logistics_end else if (position == itemCount - 1) R.drawable.icon_logistics_start else R.drawable.shape_logistics_gray_point)
    }
    
    override fun convert(holder: BaseViewHolder, item: LogisticsResp?) {
        item?.let {
            holder.setText(R.id.tvContent, it.context).setText(R.id.tvTime, it.time)
        }
    }
}
