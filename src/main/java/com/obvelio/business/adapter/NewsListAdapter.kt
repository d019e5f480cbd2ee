/*
 * Binds a news item into item_news_list: the title, the source in the author slot, and the release
 * time.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.NewsListResp
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

class NewsListAdapter(data: MutableList<NewsListResp>) :  BaseAdapter<NewsListResp>(R.layout.item_news_list,data)  {

    override fun convert(holder: BaseViewHolder, item: NewsListResp?) {
        item?.let { data->
            holder.setText(R.id.tvTitle,data.title)
                .setText(R.id.tvAuthor,data.source)
                .setText(R.id.tvCommentNum,StringUtil.getResourceStrFormat(R.string.commentCount,data.commentcount))
                .setText(R.id.tvTime,data.releasetime)
            // The cover is loaded with a rounded-corner argument of 6. Null items are skipped, so
            // a recycled row keeps the previous values.
            ImageManager.getInstance().loadImgWithRadius(context, data.coverurl, holder.getView(R.id.ivCoverPic),6)
        }
    }


}
