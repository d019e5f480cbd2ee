/*
 * Shows a trader row with a price text built from discount and disrate, an address and a circular
 * avatar. Every access is null-tolerant through the safe calls.
 */
package com.obvelio.business.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.UserList
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

class ProListRvAdapter(data: MutableList<UserList>) : BaseAdapter<UserList>(R.layout.item_trans_pro_list,data) {
    override fun convert(holder: BaseViewHolder?, item: UserList?) {

        // This value is always replaced by one of the branches below, because the if/else covers
        // every case.
        holder?.setText(R.id.tvPrice, item?.discount.toString())
        // Only an exact 0.0 shows the negotiable label. Otherwise the raw values are interpolated
        // unformatted; for example, disrate 5.0 and discount 120.0 give "得物 5.0%\n120.0".
        if (item?.discount == 0.0) {
            holder?.setText(R.id.tvPrice, "可议价")
        }
        else {
            holder?.setText(R.id.tvPrice, "得物 ${item?.disrate}%\n${item?.discount}")
        }

        // A null or empty address shows "", rather than the text "null" that string interpolation
        // would produce.
        if(TextUtils.isEmpty(item?.address)){
            holder?.setText(R.id.tvAddress, "")
        }else{
            holder?.setText(R.id.tvAddress, "${item?.address}")
        }

        // 图片加载工具
        ImageManager.getInstance().loadCircle(item?.headimgurl, holder?.getView(R.id.ivImage))
    }
}
