package com.obvelio.business.weight.addresselection

/**
 * Gives the Selector the items of a level: level 0 at start, level n+1 after item clickedIndex of
 * level n was chosen. The items may be sent later (after a request).
 */
interface DataProvider {
    fun provideData(currentGrade: Int, clickedIndex: Int, receiver: DataReceiver)

    interface DataReceiver {
        fun send(data: List<ISelectAble?>)
    }
}
