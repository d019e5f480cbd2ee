/*
 * Planned stock item for a product, made Parcelable so Android can pass it between components;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.obvelio.business.domain.resp

import android.os.Parcel
import android.os.Parcelable

data class PlanStock(
    val color: String?="",
    val id: Int,
    val name: String?="",
    val picurl: String?="",
    val plancount: Int,
    val productid: Int,
    val prokey: String?="",
    val size: String?="",
    var isCheck:Boolean
): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(color)
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(picurl)
        dest.writeInt(plancount)
        dest.writeInt(productid)
        dest.writeString(prokey)
        dest.writeString(size)
        // The boolean is stored as a single byte, 1 or 0; the constructor reads any nonzero byte
        // as true.
        dest.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; readString may return null,
     * which the nullable String fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readByte() != 0.toByte()

    ) {
    }

    /**
     * The Parcelable contract requires this creator to be named CREATOR; newArray returns an array
     * of null slots.
     */
    companion object CREATOR : android.os.Parcelable.Creator<PlanStock> {
        override fun createFromParcel(parcel: Parcel): PlanStock {
            return PlanStock(parcel)
        }

        override fun newArray(size: Int): Array<PlanStock?> {
            return arrayOfNulls(size)
        }
    }
}
