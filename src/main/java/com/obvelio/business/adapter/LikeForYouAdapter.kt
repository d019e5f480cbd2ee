/*
 * Binds one like notification per row: nickname and memo with the nickname styled, the time text,
 * a round avatar, and the liked posting's cover image.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

/**
 * 1.喜欢你
 */
class LikeForYouAdapter(data: MutableList<MsgNotificationListResp>?) :
    BaseAdapter<MsgNotificationListResp>(R.layout.item_like_for_you, data) {
    override fun convert(holder: BaseViewHolder, item: MsgNotificationListResp?) {
        item?.let {
            // Only the nickname part gets the color and bold, from 0 to its length, or 0 to 1 when
            // it is null.
            val value = item.nickname + "   " + item.memo
            val color = context.resources.getColor(R.color.color_232323)
            holder.setText(
                R.id.tvName,
                TextUtil.setTextColorAndBold(value, color, 0, item.nickname?.length ?: 1, true)
            )
                .setText(R.id.tvTime, item.timedesc)
            
            ImageManager.getInstance().loadCircle(item.headimgurl, holder.getView(R.id.iv_head_image))
            // Unlike the avatar, the cover goes through the plain load call, with no circle crop.
            ImageManager.getInstance().load(item.coverurl, holder.getView(R.id.ivPostingImage))
        }
    }
}
