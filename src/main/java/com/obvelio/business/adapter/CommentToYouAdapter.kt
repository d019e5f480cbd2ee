/*
 * Binds one notification row about a comment: sender name, time text, comment body and the parent
 * comment being answered, with a circular avatar and a cover image. Null items draw nothing.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

/**
 * 评论给你的
 */
class CommentToYouAdapter(data: MutableList<MsgNotificationListResp>?) : BaseAdapter<MsgNotificationListResp>(R.layout.item_comment_to_you,data) {
    override fun convert(holder: BaseViewHolder, item: MsgNotificationListResp?) {
        item?.run {
            // The body and the parent comment are each hidden when null or empty. vLine is hidden
            // when a parent comment is shown and visible when there is none.
            holder.setText(R.id.tvUserName,this.nickname)
                .setText(R.id.tvSendTime,this.timedesc)
                .setText(R.id.tvItemCommentContent, this.memo)
                .setGone(R.id.tvItemCommentContent, this.memo.isNullOrEmpty())
                .setText(R.id.tvFatherCommentContent,this.fathercomment)
                .setGone(R.id.tvFatherCommentContent, this.fathercomment.isNullOrEmpty())
                .setGone(R.id.vLine, this.fathercomment.isNullOrEmpty().not())



            // The avatar is drawn circular, while the cover image uses the plain load call.
            ImageManager.getInstance().loadCircle(this.headimgurl, holder.getView(R.id.ivHeadImage))
            ImageManager.getInstance().load(this.coverurl, holder.getView(R.id.ivPostingImage))
        }
    }
}
