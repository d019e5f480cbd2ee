/*
 * City entry for the address selector, exposing its name and id through ISelectAble.
 */
package com.obvelio.business.domain.resp

import com.obvelio.business.weight.addresselection.ISelectAble

data class Citylist(
    val districtlist: ArrayList<Districtlist>?,
    val id: Int,
    val name: String
):ISelectAble {
    override fun getNameStr(): String {
        return name
    }

    override fun getItemId(): Int {
        return id
    }

    /**
     * Returns itself so callers get the whole city, districts included.
     */
    override fun getArg(): Any {
        return  this
    }
}
