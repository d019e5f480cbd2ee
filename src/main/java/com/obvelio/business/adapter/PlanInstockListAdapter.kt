/*
 * Binds plan stock rows with name, size (plus colour after a space when present, e.g. "42 Red"),
 * planned count as "x3", picture and a check mark. setMode hides the check mark for confirm mode.
 */
package com.obvelio.business.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.PlanStock
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

/**
 * Plan stock rows with a check mark (isCheck); the confirm mode shows them without it.
 */
class PlanInstockListAdapter(data: MutableList<PlanStock>) :
    BaseAdapter<PlanStock>(R.layout.item_plan_instock, data) {

    private var confirm = false

    /**
     * This only stores the flag, which convert reads. Rows already on screen change only after the
     * adapter rebinds them.
     */
    fun setMode(confirm: Boolean) {
        this.confirm = confirm
    }

    override fun convert(holder: BaseViewHolder, item: PlanStock) {
        holder.setText(R.id.tvName, item.name)
            .setText(R.id.tvSize, if (item.color.isNullOrEmpty()) item.size else "${item.size} ${item.color}")
            .setText(R.id.tvNum, "x${item.plancount}")
            .setGone(R.id.checkbox, confirm)
        // The mark is shown through the view's selected state and is set on every bind, so a
        // reused row never keeps another item's mark.
        holder.getView<View>(R.id.checkbox).isSelected = item.isCheck
        ImageManager.getInstance().loadImageByRoundBorder(
            context, item.picurl, holder.getView(R.id.ivImage), 1f, R.color.color_efefef, 6f
        )
    }
}
