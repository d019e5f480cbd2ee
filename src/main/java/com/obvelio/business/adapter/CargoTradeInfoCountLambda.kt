/*
 * Handles count edits for one size entry. A positive value marks the sign image selected, the
 * value is stored as the item's count, and the position and count are logged.
 */
package com.obvelio.business.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.domain.resp.CargoInfoListItemResp
import com.obvelio.lib_core.util.L

internal class CargoTradeInfoCountLambda(
    private val ivSign: ImageView,
    private val resp: CargoInfoListItemResp,
    private val adapter: CargoTradeInfoRvAdapter,
    private val holder: BaseViewHolder,
    private val position: Int
) : (Double) -> Unit {
    override fun invoke(d: Double) {
        ivSign.isSelected = d > 0
        // toInt truncates toward zero, so 2.9 is stored as 2 and -0.5 as 0.
        resp.count = d.toInt()
        L.i("position--->  $position" + "     count: ${resp.count}")
    }

}
