/*
 * Carries a comment to be posted and travels between Android components as a Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together. The chained setters fill type, and parentid tells replies apart.
 */
package com.obvelio.business.domain.resp

import android.os.Parcel
import android.os.Parcelable

/**
 * 功能：发表评论
 */
data class CommentReq constructor(
    var articleid: Int? = 0,
    var type :Int =0,
    var parentid: Int = 0,
    var comment: String? = null,
    var position: Int = 0,
    var userName :String? ="",
    var resultId :Int = 0
) : Parcelable {
    /**
     * articleid is read with readValue so that a null written by writeValue comes back as null;
     * as? also gives null if the stored value is not an Int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    /**
     * Any nonzero parentid makes this a reply; the default 0 returns false.
     */
    fun isReply() :Boolean{
        return parentid !=0
    }

    /**
     * Sets type to 1 and returns the same object for chaining, e.g. CommentReq(articleid =
     * 5).setNewsType() has type 1.
     */
    fun setNewsType():CommentReq{
        type =1;
        return this
    }

    /**
     * Sets type to 2; if both setters are chained, the last one called wins.
     */
    fun setExposureType():CommentReq{
        type =2
        return this
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(articleid)
        parcel.writeInt(type)
        parcel.writeInt(parentid)
        parcel.writeString(comment)
        parcel.writeInt(position)
        parcel.writeString(userName)
        parcel.writeInt(resultId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<CommentReq> {
        override fun createFromParcel(parcel: Parcel): CommentReq {
            return CommentReq(parcel)
        }

        override fun newArray(size: Int): Array<CommentReq?> {
            return arrayOfNulls(size)
        }
    }
}
