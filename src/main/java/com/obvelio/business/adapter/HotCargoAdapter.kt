/*
 * Binds one popular-goods row: name, sku, a count line, a bordered rounded picture, and size tags
 * in a FlowLayout. A null item binds nothing. The FlowLayout's adapter is created on a holder's
 * first bind and reused on later binds.
 */
package com.obvelio.business.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.HotCargoResp
import com.obvelio.business.weight.flow.FlowBaseAdapter
import com.obvelio.business.weight.flow.FlowLayout
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

/**
 * 1.热门商品adapter
 */
class HotCargoAdapter(data: MutableList<HotCargoResp>?) :
    BaseAdapter<HotCargoResp>(R.layout.item_hot_cargo, data) {
    override fun convert(holder: BaseViewHolder, item: HotCargoResp?) {
        item?.let {
            // type 1 selects the in-user-count format and any other type the out-user-count
            // format. Both are filled with the item's id.
            holder.setText(R.id.tvName, it.name).setText(R.id.tvSkuNum, it.sku)
                .setText(
                    R.id.tvRequireNum,
                    StringUtil.getResourceStrFormat(if (it.type == 1) R.string.cargoInUserCount else R.string.cargoOutUserCount, it.id)
                )
            
            ImageManager.getInstance().loadImageByRoundBorder(
                context,
                it.picurl,
                holder.getView(com.obvelio.lib_core.R.id.ivImage),
                1f,
                R.color.color_efefef,
                6f
            )
            
            val flowLayout = holder.getView<FlowLayout>(R.id.flowLayout)
            // A null or empty sizes string hides the tag area. Otherwise the string is split on
            // commas, so "38,39" becomes two tags.
            flowLayout.visibility = if (it.sizes.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (it.sizes.isNullOrEmpty().not()) {
                val data = it.sizes?.split(",")
                
                data?.let {
                    // Reusing the attached adapter keeps recycled rows from stacking new adapters,
                    // and only the tag list is swapped.
                    val adp = flowLayout.adapter
                    if (adp != null && adp is FlowBaseAdapter<*>) {
                        (adp as FlowBaseAdapter<String>).setData(data)
                    } else {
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
