/*
 * Binds one row per followed user's cargo record. It shows nickname and avatar from usermsg, then
 * goods name, sku, time, an in/out label and a bordered picture from goodresp. Sizes arrive as one
 * comma-separated string, which is split and shown as tags through a FlowBaseAdapter on each row's
 * FlowLayout. That adapter is created on a holder's first bind and reused afterwards.
 */
package com.obvelio.business.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.FollowingCargoInfoResp
import com.obvelio.business.weight.flow.FlowBaseAdapter
import com.obvelio.business.weight.flow.FlowLayout
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

/**
 * 1.关注的人货物Adapter
 */
class FollowingCargoInfoAdapter(data: MutableList<FollowingCargoInfoResp>?) :
    BaseAdapter<FollowingCargoInfoResp>(R.layout.item_following_cargo_info, data) {
    override fun convert(holder: BaseViewHolder, item: FollowingCargoInfoResp?) {
        item?.let {
            // User fields are bound only when usermsg is present.
            item.usermsg.takeIf {
                it != null
            }?.let {
                holder.setText(R.id.tvNickName, it.nickname)
                ImageManager.getInstance().loadCircle(it.headimgurl, holder.getView(R.id.iv_head_image))
            }
            
            // type 1 picks the in-order label, and any other value, including 0, picks the
            // out-order label.
            item.goodresp?.let {
                holder.setText(R.id.tvName, it.name).setText(R.id.tvSkuNum, it.sku).setText(R.id.tvTime, it.time)
                    .setText(
                        R.id.tvType,
                        StringUtil.getResourceStr(if (it.type == 1) R.string.newly_increased_cargo_in_order else R.string.newly_increased_cargo_out_order)
                    )
                ImageManager.getInstance().loadImageByRoundBorder(
                    context,
                    it.picurl,
                    holder.getView(com.obvelio.lib_core.R.id.ivImage),
                    1f,
                    R.color.color_efefef,
                    6f
                )
                
                // The tag area is hidden for a null or empty sizes string and shown otherwise.
                val flowLayout = holder.getView<FlowLayout>(R.id.flowLayout)
                flowLayout.visibility = if (it.sizes.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (it.sizes.isNullOrEmpty().not()) {
                    // "S,M,L" becomes three tags. split keeps empty pieces, so "S,,L" yields an
                    // empty middle tag.
                    val data = it.sizes?.split(",")
                    
                    data?.let {
                        // A recycled holder already carries the adapter from an earlier bind, so
                        // only its data is replaced. A new adapter is built only when none is
                        // attached.
                        val adp = flowLayout.adapter
                        if (adp != null && adp is FlowBaseAdapter<*>) {
                            (adp as FlowBaseAdapter<String>).setData(data)
                        } else {
                            // Each tag view inflated from item_cargo_info_size gets the size text
                            // only when its root is a TextView.
                            val flowAdapter = object : FlowBaseAdapter<String>(R.layout.item_cargo_info_size) {
                                override fun bindView(rootView: View, position: Int, bean: String?) {
                                    if (rootView is TextView) {
                                        rootView.text = bean
                                    }
                                }
                            }
                            flowLayout.adapter = flowAdapter
                            flowAdapter.setData(data)
                        }
                    }
                }
            }
        }
    }
}
