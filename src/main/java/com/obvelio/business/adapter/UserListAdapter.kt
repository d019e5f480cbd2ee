package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.User
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

/**
 * Rows of the fans, following and blacklist lists; the operator button shows the relation the
 * server names (e.g. mutual follow, follow back, remove from blacklist).
 */
class UserListAdapter(data: MutableList<User>) :
    BaseAdapter<User>(R.layout.item_user_list, data) {

    override fun convert(holder: BaseViewHolder, item: User) {
        holder.setText(R.id.tvNickName, item.nickname)
            .setText(R.id.tvIntroduce, item.introduce)
            .setText(R.id.operator, item.relation)
        ImageManager.getInstance().loadCircle(context, item.headimgurl, holder.getView(R.id.avatar))
        ImageManager.getInstance().load(context, item.labelicon, holder.getView(R.id.ivPost))
    }
}
