/*
 * Binds each MatchDetailResp row to item_match_detail, showing a circular avatar, a price label
 * chosen from discount and disrate, the update time and the address. A null item leaves the
 * recycled row as it was.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.business.domain.resp.MatchDetailResp
import com.obvelio.business.util.PriceUtil
import com.obvelio.lib_core.adapter.BaseAdapter
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.StringUtil

class MatchDetailRvAdapter(data: MutableList<MatchDetailResp>?) : BaseAdapter<MatchDetailResp>(R.layout.item_match_detail,data) {
    override fun convert(holder: BaseViewHolder, item: MatchDetailResp?) {
        item?.let { data ->
            ImageManager.getInstance().loadCircle(data.headimgurl, holder.getView(R.id.ivImage))

            // The when is checked top to bottom, so when both values are 0.0 the negotiable text
            // wins before the rate-only case is reached. For example, discount 0.0 and disrate 5.0
            // shows the formatted fee-rate string followed by "%".
            holder.setText(
                R.id.tvPrice,
                when {
                    // 可议价
                    data.discount == 0.0 && data.disrate == 0.0 -> StringUtil.getResourceStr(R.string.negotiablePrice)
                    data.discount == 0.0 -> {
                        // 得物费率
                        "${StringUtil.getResourceStrFormat(R.string.deWuFeeRate, PriceUtil.getSimpleValue(data.disrate))}%"
                    }
                    // A positive discount gets an explicit "+" on the second line. A negative one
                    // falls to the else branch, where no "+" is added.
                    data.discount > 0 -> {
                        val rate = StringUtil.getResourceStrFormat(R.string.deWuFeeRate, PriceUtil.getSimpleValue(data.disrate))
                        "$rate%\n+${PriceUtil.getSimpleValue(data.discount)}"
                    }
                    else -> {
                        val rate = StringUtil.getResourceStrFormat(R.string.deWuFeeRate, PriceUtil.getSimpleValue(data.disrate))
                        "$rate%\n${PriceUtil.getSimpleValue(data.discount)}"
                    }
                })
                .setText(R.id.tvTime, data.updatetime)
                .setText(R.id.tvAddress, data.address)

        }
    }


}
