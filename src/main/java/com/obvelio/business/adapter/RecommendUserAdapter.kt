/*
 * Recommended-user list. The full bind sets the nickname, memo, circular avatar and follow button.
 */
package com.obvelio.business.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.HotUserResp
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

class RecommendUserAdapter(data: MutableList<HotUserResp>?) :
    BaseAdapter<HotUserResp>(R.layout.item_recommend_user, data) {

    val REFRESH = 99

    /**
     * This overload calls super and then reruns only the follow-button logic. A follow change can
     * therefore be shown by notifying the item with a payload instead of rebinding the whole row.
     */
    override fun convert(holder: BaseViewHolder, item: HotUserResp?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let {
            followStatus(holder, it)
        }
    }

    override fun convert(holder: BaseViewHolder, item: HotUserResp?) {
        item?.let {
            holder.setText(R.id.tvUserName, it.nickname)
                .setText(R.id.tvUserIntroduction, it.memo)
            // 图片加载工具
            ImageManager.getInstance().loadCircle(it.headimgurl, holder.getView(R.id.ivImage))

            followStatus(holder, it)
        }
    }

    private fun followStatus(holder: BaseViewHolder, item: HotUserResp) {
        val tvFollow = holder.getView<TextView>(R.id.tvFollow)
        // Followed users get a disabled button with the beenFollowed text. Everyone else stays
        // enabled with the following text.
        tvFollow.isEnabled = !item.isFollow()
        tvFollow.text = StringUtil.getResourceStr(if (item.isFollow()) R.string.beenFollowed else R.string.following)
    }

}
