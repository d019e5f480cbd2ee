/*
 * Callback that receives the chosen province, city and area names with their ids.
 */
package com.obvelio.business.weight.addresselection

import java.io.Serializable

interface SelectAddressListener : Serializable {
    fun onSelect(province: String?, provinceId: Int, city: String?, cityId: Int, area: String?, areaId: Int)
}
