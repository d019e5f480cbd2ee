package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.User
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

class PrivateLetterRvAdapter(data: MutableList<User>) : BaseAdapter<User>(R.layout.item_private_letter,data) {
    override fun convert(holder: BaseViewHolder, item: User?) {
        holder.setText(R.id.tvNickname,"")
            .setText(R.id.tvContent,"")
            .setText(R.id.tvTime, "")
        // 图片加载工具
        ImageManager.getInstance().loadCircle("", holder.getView(R.id.ivImage))
    }
}
