/*
 * Mutable Parcelable record with ids, counts and nullable text fields such as name, sku and size.
 * writeToParcel flattens the nine fields in declaration order. The Parcel constructor reads them
 * back in exactly that order, so both lists must change together.
 */
package com.obvelio.business.domain.resp

import android.os.Parcel
import android.os.Parcelable

data class MatchCenterListResp(
    var id: Int = 0,
    var name: String? = null,
    var picurl: String? = null,
    var sku: String? = null,
    var updatetime: String? = null,
    var time: String? = null,
    var size: String? = null,
    var count: Int = 0,
    var productid: Int = 0
) :Parcelable {
    /**
     * Reads values in the order writeToParcel writes them: the id, then six strings, then count
     * and productid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * A new field needs a write here and a matching read at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(picurl)
        parcel.writeString(sku)
        parcel.writeString(updatetime)
        parcel.writeString(time)
        parcel.writeString(size)
        parcel.writeInt(count)
        parcel.writeInt(productid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR lets the framework rebuild instances, and allocate arrays of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MatchCenterListResp> {
        override fun createFromParcel(parcel: Parcel): MatchCenterListResp {
            return MatchCenterListResp(parcel)
        }

        override fun newArray(size: Int): Array<MatchCenterListResp?> {
            return arrayOfNulls(size)
        }
    }
}
