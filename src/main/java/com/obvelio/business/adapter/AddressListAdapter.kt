/*
 * Fills each address row with the consignee, the full address, the phone and a default badge. The
 * full address is province, city, area and street joined with no separator. The only state is the
 * select-mode flag given at construction.
 */
package com.obvelio.business.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.AddressListResp
import com.obvelio.lib_core.adapter.BaseAdapter

class AddressListAdapter(
    data: List<AddressListResp>,
    private val isSelectMode: Boolean
) : BaseAdapter<AddressListResp>(R.layout.item_address_manager_list, data) {
    override fun convert(holder: BaseViewHolder, item: AddressListResp) {
        holder
            .setText(R.id.tvName, item.consignee)
            .setText(R.id.tvAddress, "${item.province}${item.city}${item.area}${item.address}")
            .setText(R.id.tvPhone, item.mobile)
            .setGone(R.id.ivSelect, isSelectMode)

        // Only isdefault equal to 1 shows the badge, and any other value hides it. Both branches
        // set the visibility, so a recycled row never keeps a badge from an earlier item.
        if (item.isdefault == 1) {
            holder.getView<View>(R.id.tvDefault).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.tvDefault).visibility = View.GONE
        }
    }
}
