/*
 * Exposes a province and its optional city list as an ISelectAble entry, using name as the label
 * and id as the key.
 */
package com.obvelio.business.domain.resp

import com.obvelio.business.weight.addresselection.ISelectAble

data class ProvinceCityRespItem(
        var citylist: ArrayList<Citylist>?,
        var id: Int,
        val name: String
) : ISelectAble {
    override fun getNameStr(): String {
        return name
    }

    override fun getItemId(): Int {
        return id
    }

    /**
     * Returns the item itself, so a caller gets the citylist along with it.
     */
    override fun getArg(): Any {
        return this
    }
}
