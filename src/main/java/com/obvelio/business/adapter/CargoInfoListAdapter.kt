/*
 * Binds goods rows with name, SKU, time, picture, a pulled-off badge, a price icon and size chips.
 * A full bind sets everything, while a bind with payloads only updates the check icon. The size
 * chips live in a FlowLayout whose adapter is created once per row view and refilled on later
 * binds. The constructor's type and status apply to every row, whereas each item's own status
 * drives the badge.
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
import com.obvelio.lib_core.util.StringUtil

/**
 * 商品列表
 */
class CargoInfoListAdapter(data: MutableList<CargoInfoResp>, private val type: Int, private val status: Int) :
    BaseAdapter<CargoInfoResp>(R.layout.item_cargo_info, data) {

    /**
     * Item statuses -1 and -2 mark pulled-off goods. -1 gets the artificial label with orange
     * styling, and -2 gets the system label with red styling.
     */
    private val ARTIFICIAL_OUT = -1
    private val SYSTEM_OUT = -2
    val CHECK_REFRESH = 99

    /**
     * A payload bind refreshes only the check icon, so the picture and size chips are not loaded
     * again.
     */
    override fun convert(holder: BaseViewHolder?, item: CargoInfoResp?, payloads: List<Any>) {
        setCheck(holder, item)
    }

    private fun setCheck(holder: BaseViewHolder?, item: CargoInfoResp?) {
        // A null item counts as unchecked.
        holder?.getView<ImageView>(R.id.ivCheck)?.isSelected = item?.isCheck ?: false
    }

    override fun convert(holder: BaseViewHolder, item: CargoInfoResp?) {
        item?.let {
            val normalStr = StringUtil.getResourceStr(R.string.space_placeholder4)
            // For pulled-off items the name gets the space_placeholder4 text in front of it.
            holder.setText(R.id.tvName, if (it.status == ARTIFICIAL_OUT || it.status == SYSTEM_OUT) normalStr + it.name else it.name)
                .setText(R.id.tvGoodNo, it.sku)
                .setText(R.id.tvDate, it.time)
                .setGone(R.id.tvPullOffSign, it.status != ARTIFICIAL_OUT && it.status != SYSTEM_OUT)
                .setText(R.id.tvPullOffSign, if (it.status == ARTIFICIAL_OUT) R.string.artificial_pull_off_shelves else R.string.system_pull_off_shelves)
                ?.setBackgroundResource(R.id.tvPullOffSign, if (it.status == ARTIFICIAL_OUT) R.drawable.shape_f9dfa9_trans_3dp else R.drawable.shape_feabab_trans_3dp)
                ?.setTextColorRes(R.id.tvPullOffSign, if (it.status == ARTIFICIAL_OUT) R.color.color_e78a00 else R.color.color_e54b4b)
                ?.setGone(R.id.ivBid, !(type == 2 && status == 3))
                ?.setImageResource(R.id.ivBid, if (it.isPrice()) R.drawable.icon_bid_price else R.drawable.icon_adjust_price)
            // The check icon is set in full binds too, so a recycled row does not keep an old
            // check.
            setCheck(holder, it)
            ImageManager.getInstance().loadImageByRoundBorder(
                context,
                it.picurl,
                holder.getView<ImageView>(com.obvelio.lib_core.R.id.ivImage),
                1f,
                R.color.color_efefef,
                6f
            )
            val rvSize = holder.getView<FlowLayout>(R.id.rv_size)
            // An empty or null list hides the chips and leaves any earlier adapter unchanged.
            rvSize.visibility = if (it.list.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!it.list.isNullOrEmpty()) {
                // The as? cast yields null for a missing adapter or one of another class, and in
                // that case a new one is built. The generic type is not checked.
                @Suppress("UNCHECKED_CAST")
                val adapter = rvSize.adapter as? FlowBaseAdapter<CargoInfoListItemResp>
                if (adapter != null) {
                    adapter.setData(it.list)
                } else {
                    val flowAdapter = object : FlowBaseAdapter<CargoInfoListItemResp>(R.layout.item_cargo_info_size) {
                        override fun bindView(rootView: View, position: Int, bean: CargoInfoListItemResp?) {
                            // A chip shows the size only when its root view is a TextView.
                            if (rootView is TextView) {
                                rootView.text = bean?.size
                            }
                        }
                    }
                    rvSize.adapter = flowAdapter
                    flowAdapter.setData(it.list)
                }
            }
        }
    }
}
