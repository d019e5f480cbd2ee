/*
 * Lists Tencent IM conversations, showing the nickname, a preview of the last message, its time
 * and a circular face image. A null item produces empty fields rather than skipping the bind.
 */
package com.obvelio.business.adapter

import android.text.format.DateFormat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage

class PrivateLetterRvAdapter(data: MutableList<V2TIMConversation>) : BaseAdapter<V2TIMConversation>(R.layout.item_private_letter,data) {
    override fun convert(holder: BaseViewHolder, item: V2TIMConversation?) {
        val last = item?.lastMessage
        // Only text messages give a preview; any other element type, or no last message, shows "".
        // The timestamp is in seconds, so it is multiplied by 1000 before being formatted as
        // "MM-dd HH:mm". A zero or negative timestamp shows "".
        holder.setText(R.id.tvNickname, item?.showName)
            .setText(R.id.tvContent, if (last?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) last.textElem?.text else "")
            .setText(R.id.tvTime, if (last == null || last.timestamp <= 0) "" else DateFormat.format("MM-dd HH:mm", last.timestamp * 1000))
        // 图片加载工具
        ImageManager.getInstance().loadCircle(item?.faceUrl, holder.getView(R.id.ivImage))
    }
}
