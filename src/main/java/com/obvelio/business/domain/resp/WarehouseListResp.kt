/*
 * Carries a warehouse id and optional name, and implements Parcelable so it can be passed in
 * Android Bundles and Intents. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: int, then string.
 */
package com.obvelio.business.domain.resp

import android.os.Parcel
import android.os.Parcelable

data class WarehouseListResp(
    val id: Int,
    val name: String? = ""
):Parcelable{
    /**
     * readString can return null, which the nullable name accepts; the "" default applies only
     * when name is omitted in a normal call.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WarehouseListResp> {
        override fun createFromParcel(parcel: Parcel): WarehouseListResp {
            return WarehouseListResp(parcel)
        }

        override fun newArray(size: Int): Array<WarehouseListResp?> {
            return arrayOfNulls(size)
        }
    }

}
