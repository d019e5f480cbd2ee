package com.obvelio.business.weight.addresselection

interface SelectedListener {
    /**
     * The items chosen so far, one per level from the top.
     */
    fun onAddressSelected(selectAbles: ArrayList<ISelectAble?>?)

    fun onDialogDisMiss()
}
