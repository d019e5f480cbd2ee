/*
 * Binds one reply in a comment's nested list, showing a circular avatar, the nickname and the
 * reply text. The owning comment adapter creates this adapter with no data, fills it and wires the
 * avatar and name taps.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.CommentReplyListResp
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

/**
 * 评论回复的列表
 */
class CommentReplyAdapter(data: MutableList<CommentReplyListResp>?) : BaseAdapter<CommentReplyListResp>(R.layout.item_common_comment_reply, data){

    override fun convert(holder: BaseViewHolder, item: CommentReplyListResp?) {
        item?.run {
            ImageManager.getInstance().loadCircle(this.headimgurl, holder.getView(R.id.ivUserAvatar))
            holder.setText(R.id.tvUserName, this.nickname)
                    .setText(R.id.tvReplyContent, this.comment)
        }
    }
}
