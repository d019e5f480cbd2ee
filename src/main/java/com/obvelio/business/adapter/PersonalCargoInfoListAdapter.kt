/*
 * Renders a user's cargo listing. Each CargoInfoResp becomes a row with name, SKU, time, a
 * pull-off badge for statuses -1 and -2, a check mark, a thumbnail and a FlowLayout of size tags.
 * The full convert binds everything. The payload overload only refreshes the check mark, so a
 * partial notify with any payload updates selection without reloading text or images. isShelf only
 * decides whether the connection icon is replaced.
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

class PersonalCargoInfoListAdapter(
    data: MutableList<CargoInfoResp>?,
    private val isShelf: Boolean) : BaseAdapter<CargoInfoResp>(R.layout.item_personal_cargo_info,data) {

    /**
     * Status values that mark an item as off the shelf. -1 gets the artificial text with the
     * f9dfa9 background and e78a00 text colour; -2 gets the system text with the feabab background
     * and e54b4b colour.
     */
    private val ARTIFICIAL_OUT: Int = -1    //人为下架
    private val SYSTEM_OUT: Int = -2    //系统下架
    val CHECK_REFRESH = 99

    /**
     * Partial-update path: whatever the payload holds, only the check image is refreshed.
     */
    override fun convert(holder: BaseViewHolder?, item: CargoInfoResp?, payloads: List<Any>) {
        setCheck(holder,item)
    }
    /**
     * ivCheck's selected state follows item.isCheck, and it falls back to false when the item or
     * the flag is null.
     */
    private fun setCheck(holder: BaseViewHolder?, item: CargoInfoResp?){
        holder?.getView<ImageView>(R.id.ivCheck)?.apply {
            isSelected = item?.isCheck?:false
        }
    }
    override fun convert(holder: BaseViewHolder, item: CargoInfoResp?) {
        item?.let { data ->

            if (!isShelf){
                // isShelf is fixed per adapter, so every row of one adapter gets the same
                // connection icon.
                holder.getView<ImageView>(R.id.ivConn).setImageResource(R.drawable.ic_person_conn)
            }

            // Off-shelf names get the space_placeholder4 string prepended, while other statuses
            // show the name unchanged.
            var resourceStr = StringUtil.getResourceStr(R.string.space_placeholder4)
            // setGone hides the badge unless the status is -1 or -2. Text, background and colour
            // are still set on every row, using the system variant whenever the status isn't -1.
            holder.setText(R.id.tvName, when(data.status){
                ARTIFICIAL_OUT, SYSTEM_OUT -> "$resourceStr${data.name}"
                else ->  data.name
            })
                .setText(R.id.tvSku,data.sku)
                .setText(R.id.tvTime,data.time)
                .setGone(R.id.tvPullOffSign,data.status != ARTIFICIAL_OUT && data.status != SYSTEM_OUT)
                .setText(R.id.tvPullOffSign,if (data.status == ARTIFICIAL_OUT) R.string.artificial_pull_off_shelves else R.string.system_pull_off_shelves)
                ?.setBackgroundResource(R.id.tvPullOffSign,if (data.status == ARTIFICIAL_OUT) R.drawable.shape_f9dfa9_trans_3dp else R.drawable.shape_feabab_trans_3dp)
                ?.setTextColorRes(R.id.tvPullOffSign,if (data.status == ARTIFICIAL_OUT) R.color.color_e78a00 else R.color.color_e54b4b)

            // The full bind also applies the check state, so a recycled row doesn't keep the
            // previous item's selection.
            setCheck(holder,item)

            ImageManager.getInstance().loadImageByRoundBorder(
                context,
                data.picurl,
                holder.getView(R.id.ivImage),
                1f,
                R.color.color_efefef,
                6f
            )

            val flowLayout: FlowLayout = holder.getView(R.id.flowLayout)
            flowLayout?.apply {
                // The layout is hidden for a null or empty list, and its adapter is then left
                // untouched, so any old tags stay only inside the hidden view.
                visibility = if (data.list.isNullOrEmpty()) View.GONE else View.VISIBLE
                data.list?.takeIf { it.isNotEmpty() }?.let {  list ->
                    val adapter = flowLayout.adapter
                    // The adapter is created once per FlowLayout and reused on later binds, which
                    // only swap its data. The as? cast checks just the FlowBaseAdapter class,
                    // because the element type is erased.
                    if (adapter != null) {
                        (adapter as? FlowBaseAdapter<CargoInfoListItemResp>)?.setData(data.list)
                    } else {
                        // Each tag inflates item_cargo_info_size and shows the item's size when
                        // the root view is a TextView. Any other root type is left blank.
                        val flowAdapter = object : FlowBaseAdapter<CargoInfoListItemResp>(R.layout.item_cargo_info_size) {
                            override fun bindView(rootView: View, position: Int, bean: CargoInfoListItemResp?) {
                                if (rootView is TextView) {
                                    rootView.text = bean?.size
                                }

                            }
                        }
                        this@apply.adapter = flowAdapter
                        flowAdapter.setData(data.list)
                    }
                }
            }
        }
    }


}
