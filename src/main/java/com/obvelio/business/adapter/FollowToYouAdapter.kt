/*
 * Binds one follow notification per row: nickname and memo on one line with the nickname styled,
 * the time text, and a round avatar. A null item binds nothing.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.util.TextUtil
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

/**
 * 1.关注你
 */
class FollowToYouAdapter(data: MutableList<MsgNotificationListResp>?) :
    BaseAdapter<MsgNotificationListResp>(R.layout.item_follow_to_you, data) {
    override fun convert(holder: BaseViewHolder, item: MsgNotificationListResp?) {
        item?.let {
            val value = item.nickname + "   " + item.memo
            val color = context.resources.getColor(R.color.color_232323)
            // The color and bold span covers only the nickname, from 0 to its length, or 0 to 1
            // when it is null. The three spaces keep it apart from the memo.
            holder.setText(
                R.id.tvName,
                TextUtil.setTextColorAndBold(value, color, 0, item.nickname?.length ?: 1, true)
            )
                .setText(R.id.tvTime, item.timedesc)
            
            ImageManager.getInstance().loadCircle(item.headimgurl, holder.getView(R.id.iv_head_image))
        }
    }
}
