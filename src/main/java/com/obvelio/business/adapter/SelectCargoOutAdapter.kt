/*
 * Binds CargoInfoResp rows into item_select_cargo_out with name, SKU, a rounded-border picture and
 * a chip row listing the size of each CargoInfoListItemResp in item.list. The FlowLayout keeps its
 * FlowBaseAdapter across recycled holders, so each bind only swaps the chip data, and a null or
 * empty list hides the row.
 */
package com.obvelio.business.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.CargoInfoListItemResp
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.weight.flow.FlowBaseAdapter
import com.obvelio.business.weight.flow.FlowLayout
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager

//出库货物
class SelectCargoOutAdapter(data: MutableList<CargoInfoResp>?) :
    BaseAdapter<CargoInfoResp>(R.layout.item_select_cargo_out, data) {
    override fun convert(helper: BaseViewHolder, item: CargoInfoResp?) {
        if (item != null) {
            helper.setText(R.id.tvName, item.name)
                .setText(R.id.tvSku, item.sku)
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
            flCargoSize.visibility = if (!item.list.isNullOrEmpty()) View.VISIBLE else View.GONE
            // If the layout already holds a FlowBaseAdapter its data is replaced; when the safe
            // cast yields null, the elvis branch builds an adapter, attaches it to the layout,
            // then loads the list. as? checks only the raw class, not the element type.
            if (!item.list.isNullOrEmpty()) {
                (flCargoSize.adapter as? FlowBaseAdapter<CargoInfoListItemResp>)?.setData(item.list)
                    ?: object : FlowBaseAdapter<CargoInfoListItemResp>(R.layout.item_cargo_info_size) {
                        override fun bindView(
                            rootView: View,
                            position: Int,
                            bean: CargoInfoListItemResp?
                        ) {
                            if (rootView is TextView) {
                                // Each chip shows only the size field; a null element leaves the
                                // chip text null.
                                rootView.text = bean?.size
                            }
                        }
                    }.also {
                        flCargoSize.adapter = it
                    }.setData(item.list)
            }
        }
    }
}
