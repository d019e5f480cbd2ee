/*
 * Binds one exposure post per row: author name, release time, title, comment count, round avatar,
 * up to three rounded preview images, like state and count, and up to two comment previews.
 * convert runs on every bind of a recycled holder, so each image view and the comment box get
 * their visibility set on every path. Without that, a row would keep the previous item's images or
 * comments. A null item binds nothing.
 */
package com.obvelio.business.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.domain.resp.ExposureListItemResp
import com.obvelio.business.util.TextUtil
import com.obvelio.business.weight.CheckLoginImageView
import com.obvelio.business.weight.CheckLoginTextView
import com.obvelio.business.weight.LikeTextView
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

/**
 * 1.爆光区
 */
class ExposureListAdapter(
    private val fragmentManager: FragmentManager,
    data: MutableList<ExposureListItemResp>
) : BaseAdapter<ExposureListItemResp>(R.layout.item_exposure_list, data) {
    
    override fun convert(holder: BaseViewHolder, item: ExposureListItemResp?) {
        item?.let {
            holder.setText(R.id.tvNickName, item.nickname)
                .setText(R.id.tvUserInfo, item.releasetime)
                .setText(R.id.content_tv, item.title).setText(R.id.tvComment, item.commentcount.toString())
            ImageManager.getInstance().loadCircle(item.headimgurl, holder.getView(R.id.ivHeadImage))
            
            // The three slots are filled from the front of imgs, and entries past index 2 are
            // never shown.
            val ivImage1 = holder.getView<ImageView>(R.id.ivImage1)
            val ivImage2 = holder.getView<ImageView>(R.id.ivImage2)
            val ivImage3 = holder.getView<ImageView>(R.id.ivImage3)
            // With at least one image, empty slots become INVISIBLE rather than GONE, so the row
            // keeps its width. With two images, slots 1 and 2 load imgs[0] and imgs[1] with radius
            // 8, and slot 3 stays invisible.
            if (!item.imgs.isNullOrEmpty()) {
                if (item.imgs!!.size >= 3) {
                    ivImage3.visibility = View.VISIBLE
                    ImageManager.getInstance().loadImgWithRadius(
                        context,
                        item.imgs!![2],
                        ivImage3,
                        8
                    )
                } else {
                    ivImage3.visibility = View.INVISIBLE
                }
                if (item.imgs!!.size >= 2) {
                    ivImage2.visibility = View.VISIBLE
                    ImageManager.getInstance().loadImgWithRadius(
                        context,
                        item.imgs!![1],
                        ivImage2,
                        8
                    )
                } else {
                    ivImage2.visibility = View.INVISIBLE
                }
                ivImage1.visibility = View.VISIBLE
                ImageManager.getInstance().loadImgWithRadius(
                    context,
                    item.imgs!![0],
                    ivImage1,
                    8
                )
            } else {
                // A null or empty list collapses all three slots, so the row has no image strip.
                ivImage1.visibility = View.GONE
                ivImage2.visibility = View.GONE
                ivImage3.visibility = View.GONE
            }
            
            val ivComment = holder.getView<CheckLoginImageView>(R.id.ivComment)
            val tvComment = holder.getView<CheckLoginTextView>(R.id.tvComment)
            val tvLikeCount = holder.getView<LikeTextView>(R.id.tvLikeCount)
            val llComment = holder.getView<LinearLayout>(R.id.llComment)
            
            tvLikeCount.like(item.islike)
            tvLikeCount.setLikeCount(item.favcount)
            // The box shows only for a non-empty list. The first comment fills tvComment1, a
            // second fills tvComment2, and any further comments are not displayed.
            llComment.visibility = if (item.comment?.isNotEmpty() == true) View.VISIBLE else View.GONE
            if (item.comment?.isNotEmpty() == true) {
                showComment(item.comment!![0], holder, R.id.tvComment1)
                // setGone(true) hides the view, so one comment hides tvComment2, and two or more
                // show it before it is filled.
                holder.setGone(R.id.tvComment2, item.comment!!.size <= 1)
                if (item.comment!!.size > 1) {
                    showComment(item.comment!![1], holder, R.id.tvComment2)
                }
            }
        }
    }
    
    private fun showComment(
        commentListResp: CommentListResp,
        holder: BaseViewHolder,
        id: Int
    ) {
        val value = (commentListResp.nickname ?: "") + "：" + commentListResp.comment
        // The bold span ends at the nickname length, so for "Ann" it covers 0 to 3. With a null
        // nickname the text starts with the full-width colon, and the span of 1 bolds just that
        // colon.
        holder.setText(
            id,
            TextUtil.setTextBold(value, 0, commentListResp.nickname?.length ?: 1, true)
        )
    }
}
