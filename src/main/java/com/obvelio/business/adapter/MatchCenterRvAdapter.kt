/*
 * Binds one match-center row: time, name, sku, size, a bordered rounded picture, and a match-count
 * line whose number is colored and bolded.
 */
package com.obvelio.business.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.MatchCenterListResp
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.ColorUtils
import com.obvelio.lib_core.util.StringUtil

/**
 * type is mutable: 1 picks the seller-count text and any other value the buyer-count text, taking
 * effect on the next bind.
 */
class MatchCenterRvAdapter(data: MutableList<MatchCenterListResp>, var type: Int) :
    BaseAdapter<MatchCenterListResp>(R.layout.item_match_center, data) {
    override fun convert(holder: BaseViewHolder, item: MatchCenterListResp?) {
        item?.let {
            holder.setText(R.id.tvTime, it.time).setText(R.id.tvName, it.name)
                .setText(R.id.tvSku, it.sku)
                .setText(R.id.tvSize, it.size)
            val value = StringUtil.getResourceStrFormat(
                if (type == 1) R.string.match_seller_num else R.string.match_buyer_num,
                it.count
            )
            // The styled span runs from 3 to 3 plus the digits of count, so for count 12 it is 3
            // to 5. It covers the number only where the formatted text places it at index 3.
            holder.getView<TextView>(R.id.tvMatchNum)
                .setText(
                    TextUtil.setTextColorAndBold(
                        value,
                        ColorUtils.getColor(R.color.color_e54b4b),
                        3,
                        3 + it.count.toString().length, true
                    )
                )
            
            ImageManager.getInstance().loadImageByRoundBorder(
                context, it.picurl, holder.getView<ImageView>(com.obvelio.lib_core.R.id.ivImage), 1f, R.color.color_efefef, 6f
            )
        }
    }
}
