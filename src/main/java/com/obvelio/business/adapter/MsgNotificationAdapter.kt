/*
 * Fills each notification row with its memo, its time description and an image. A null item skips
 * binding, so a recycled row keeps its earlier values.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

class MsgNotificationAdapter(data: MutableList<MsgNotificationListResp>?) : BaseAdapter<MsgNotificationListResp>(R.layout.item_msg_notification,data) {
    override fun convert(holder: BaseViewHolder, item: MsgNotificationListResp?) {
        item?.let { data->
            holder.setText(R.id.tvMsg, data.memo)
                .setText(R.id.tvTime, data.timedesc)

            // The image is loaded with the adapter's context and a corner radius argument of 8.
            ImageManager.getInstance().loadImgWithRadius(context,data.headimgurl, holder.getView(R.id.ivImage),8)
        }
    }
}
