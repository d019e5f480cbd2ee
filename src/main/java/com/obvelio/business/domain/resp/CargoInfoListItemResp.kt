/*
 * Parcelable price-list item with product id, size, color and count; CREATOR rebuilds it through
 * the Parcel constructor, so CargoInfoResp can carry lists of it.
 */
package com.obvelio.business.domain.resp

import android.os.Parcel
import android.os.Parcelable

data class CargoInfoListItemResp(
    var productid: Int = 0,
    var size: String?=null,
    var color: String?=null,
    var count: Int = 0
)
: Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    /**
     * Write order here must match the Parcel constructor's reads (int, string, string, int); any
     * mismatch shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productid)
        parcel.writeString(size)
        parcel.writeString(color)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CargoInfoListItemResp> {
        override fun createFromParcel(parcel: Parcel): CargoInfoListItemResp {
            return CargoInfoListItemResp(parcel)
        }

        override fun newArray(size: Int): Array<CargoInfoListItemResp?> {
            return arrayOfNulls(size)
        }
    }
}
