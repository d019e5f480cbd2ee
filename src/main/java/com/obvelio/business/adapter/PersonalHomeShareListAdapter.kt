/*
 * Share-card version of the cargo list that binds name, SKU, a bordered thumbnail and size tags
 * into the _share layouts. It shows no time, badge, check mark or connection icon.
 */
package com.obvelio.business.adapter

import android.view.View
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

class PersonalHomeShareListAdapter(
    data: MutableList<CargoInfoResp>?,
    private val isShelf: Boolean) : BaseAdapter<CargoInfoResp>(R.layout.item_personal_cargo_info_share,data) {

    /**
     * Statuses -1 and -2 only affect the name, which gets the space_placeholder4 string prepended.
     */
    private val ARTIFICIAL_OUT: Int = -1    //人为下架
    private val SYSTEM_OUT: Int = -2    //系统下架


    override fun convert(holder: BaseViewHolder, item: CargoInfoResp?) {
        item?.let { data ->
            var resourceStr = StringUtil.getResourceStr(R.string.space_placeholder4)
            holder.setText(R.id.tvName, when(data.status){
                ARTIFICIAL_OUT, SYSTEM_OUT -> "$resourceStr${data.name}"
                else ->  data.name
            })
                .setText(R.id.tvSku,data.sku)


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
                // FlowLayout handling matches the personal cargo list: the layout is hidden for
                // null or empty lists. Otherwise the first bind attaches an adapter and later
                // binds only replace its data.
                visibility = if (data.list.isNullOrEmpty()) View.GONE else View.VISIBLE
                data.list?.takeIf { it.isNotEmpty() }?.let {  list ->
                    val adapter = flowLayout.adapter
                    if (adapter != null) {
                        (adapter as? FlowBaseAdapter<CargoInfoListItemResp>)?.setData(data.list)
                    } else {
                        // Tags inflate item_cargo_info_size_share and show the size when the root
                        // view is a TextView.
                        val flowAdapter = object : FlowBaseAdapter<CargoInfoListItemResp>(R.layout.item_cargo_info_size_share) {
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

    /**
     * The body is empty, so a partial update that carries a payload changes nothing on the row.
     */
    override fun convert(holder: BaseViewHolder?, item: CargoInfoResp?, payloads: List<Any>) {

    }


}
