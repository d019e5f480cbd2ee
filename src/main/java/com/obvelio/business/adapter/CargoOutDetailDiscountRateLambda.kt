/*
 * When invoked, it only stores the given number in the response's disrate. Holding the adapter and
 * holder does not make it refresh the row.
 */
package com.obvelio.business.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.domain.resp.CargoPriceListResp

//优惠费率
internal class CargoOutDetailDiscountRateLambda(
    private val resp: CargoPriceListResp,
    private val adapter: CargoOutDetailAdjustPriceFeeAdapter,
    private val holder: BaseViewHolder
) : (Double) -> Unit {
    override fun invoke(d: Double) {
        resp.disrate = d
    }
}
