/*
 * Binds AskGood rows into the item_hot_cargo layout: name, SKU, a formatted count line, a
 * rounded-border picture and a row of size chips. The public fields way and type are read on every
 * bind to choose between the two count string resources, so a caller that changes them must rebind
 * the rows to see new text. Size chips come from a comma-separated string and are shown through a
 * FlowBaseAdapter that is created once per FlowLayout and reused when the holder is recycled.
 */
package com.obvelio.business.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.AskGood
import com.obvelio.business.weight.flow.FlowBaseAdapter
import com.obvelio.business.weight.flow.FlowLayout
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

class SearchProductListAdapter(data: MutableList<AskGood>?) :
    BaseAdapter<AskGood>(R.layout.item_hot_cargo, data) {
    /**
     * way decides which type value maps to the in-count text: with way 0 it is type 1, otherwise
     * it is type 2.
     */
    var way = 0
    var type = 0
    override fun convert(helper: BaseViewHolder, item: AskGood?) {
        if (item != null) {
            // Example: way 0 with type 1 gives cargoInUserCount, way 1 with type 1 gives
            // cargoOutUserCount, and way 1 with type 2 gives cargoInUserCount; both branches pass
            // item.id into the format string.
            if (way == 0) {
                helper.setText(R.id.tvName, item.name)
                    .setText(R.id.tvModelNumber, item.sku)
                    .setText(
                        R.id.tvRequireNum,
                        StringUtil.getResourceStrFormat(
                            if (type == 1) {
                                R.string.cargoInUserCount
                            } else {
                                R.string.cargoOutUserCount
                            }, item.id
                        )
                    )
            } else {
                helper.setText(R.id.tvName, item.name)
                    .setText(R.id.tvModelNumber, item.sku)
                    .setText(
                        R.id.tvRequireNum,
                        StringUtil.getResourceStrFormat(
                            if (type == 2) {
                                R.string.cargoInUserCount
                            } else {
                                R.string.cargoOutUserCount
                            }, item.id
                        )
                    )
            }
            val ivImage = helper.getView<ImageView>(R.id.ivImage)
            ImageManager.getInstance().loadImageByRoundBorder(
                context,
                item.picurl,
                ivImage,
                1f,
                R.color.color_efefef,
                6f
            )
            val flCargoSize = helper.getView<FlowLayout>(R.id.flCargoSize)
            // Null and empty sizes both hide the chip row, and no chip data is set for them.
            flCargoSize.visibility =
                if (item.sizes?.isNotEmpty() == true) View.VISIBLE else View.GONE
            if (item.sizes?.isNotEmpty() == true) {
                // A value such as "S,M,L" becomes three chips.
                val stringList = item.sizes?.split(",")
                // A recycled holder already carries the adapter attached below, so only its data
                // is replaced instead of building a new adapter on every bind.
                val adapter = flCargoSize.adapter
                val flowAdapter =
                    if (adapter is FlowBaseAdapter<*>) {
                        // The is check sees only the raw class, so this cast to String elements is
                        // unchecked.
                        adapter as FlowBaseAdapter<String>?
                    } else null
                if (flowAdapter != null) {
                    flowAdapter.setData(stringList)
                } else {
                    object : FlowBaseAdapter<String>(R.layout.item_cargo_info_size) {
                        override fun bindView(
                            rootView: View,
                            position: Int,
                            bean: String?
                        ) {
                            // Chips are plain TextViews from item_cargo_info_size; any other root
                            // view is left without text.
                            if (rootView is TextView) {
                                rootView.text = bean
                            }
                        }
                    }.also {
                        flCargoSize.adapter = it
                    }.setData(stringList)
                }
            }
        }
    }
}
