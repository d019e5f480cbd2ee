/*
 * Binds upload picture tiles. The type-3 tile shows the add-picture drawable with the delete mark
 * hidden. Every other type loads its url through ImageManager and shows the delete mark.
 */
package com.obvelio.business.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.bean.ImageBean
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

/**
 * Picked pictures with a delete mark; an ImageBean of type 3 is the "add photo" tile.
 */
class UploadPicsAdapter(data: ArrayList<ImageBean>, private val mContext: Context) :
    BaseAdapter<ImageBean>(R.layout.item_upload_pic, data) {

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        // Both branches set the delete mark and the image, so a recycled tile never keeps the
        // previous item's state.
        if (item.type == 3) {
            holder.setGone(R.id.iv_delete, true)
            ivPic.setImageResource(R.drawable.lb_ic_add_pic)
        } else {
            holder.setGone(R.id.iv_delete, false)
            ImageManager.getInstance().load(mContext, item.url, ivPic)
        }
    }
}
