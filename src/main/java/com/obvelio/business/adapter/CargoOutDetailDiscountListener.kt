/*
 * Writes each value reported by the decimal edit text into the response's discount, so the entered
 * amount is kept on the data item.
 */
package com.obvelio.business.adapter

import com.obvelio.business.domain.resp.CargoPriceListResp
import com.obvelio.business.weight.edittext.DecimalPointLimitEditText

/**
 * item监听事件
 */
//优惠金额
internal class CargoOutDetailDiscountListener(private val resp: CargoPriceListResp) : DecimalPointLimitEditText.OnValueChangeListener {
    override fun valueChange(d: Double) {
        resp.discount = d
    }
}
