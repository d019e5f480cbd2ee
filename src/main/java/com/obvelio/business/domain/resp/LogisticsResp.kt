/*
 * Carries a nullable time and context pair that can travel between Android components as a
 * Parcelable.
 */
package com.obvelio.business.domain.resp

import android.os.Parcel
import android.os.Parcelable

data class LogisticsResp( var time:String? = null,var context:String? = null): Parcelable {
    /**
     * Reads the two strings in the order writeToParcel writes them, so swapping either side would
     * put time into context.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time)
        parcel.writeString(context)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR lets the Android framework find it when it rebuilds instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LogisticsResp> {
        override fun createFromParcel(parcel: Parcel): LogisticsResp {
            return LogisticsResp(parcel)
        }

        override fun newArray(size: Int): Array<LogisticsResp?> {
            return arrayOfNulls(size)
        }
    }
}
