/*
 * Shows wallet entries with title, order number, time, type text and a signed amount.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.WalletDetails
import com.obvelio.lib_core.adapter.BaseAdapter

class WalletDetailsListAdapter(data: List<WalletDetails>) :
    BaseAdapter<WalletDetails>(R.layout.item_wallet_details_list, data) {
    override fun convert(helper: BaseViewHolder, item: WalletDetails) {
        helper.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvOrderno, item.orderno)
            .setText(R.id.tvTime, item.createtime)
            .setText(R.id.tvType, item.typetxt)
        // Type 1 gets a plus sign and every other type a minus, so an amount of 20 shows as +20 or
        // -20.
        if (item.type == 1) {
            helper.setText(R.id.tvModifyamount, "+${item.modifyamount}")
        } else {
            helper.setText(R.id.tvModifyamount, "-${item.modifyamount}")
        }
    }
}
