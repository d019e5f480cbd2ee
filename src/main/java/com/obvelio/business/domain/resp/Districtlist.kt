/*
 * Adapts a district record to ISelectAble, exposing its name, id and the record itself for
 * selection.
 */
package com.obvelio.business.domain.resp

import com.obvelio.business.weight.addresselection.ISelectAble

data class Districtlist(val cityid: Int, val id: Int, val name: String) : ISelectAble {
    override fun getNameStr(): String = name
    override fun getItemId(): Int = id
    /**
     * Returns the whole record, so a selected item still carries its cityid.
     */
    override fun getArg(): Any = this
}
