/*
 * Parcelable product record with its price list of CargoInfoListItemResp entries and a local
 * isCheck selection flag. The Parcel constructor and writeToParcel must handle the thirteen fields
 * in the same order, with the list written as a typed list and isCheck as one byte. CREATOR
 * rebuilds records through that constructor.
 */
package com.obvelio.business.domain.resp

import android.os.Parcel
import android.os.Parcelable

data class CargoInfoResp(
    var id: Int = 0,
    // 商品货号
    var goodno: String?=null,
    // 用户id
    var userid: String?=null,
    // sku 编码
    var sku: String?=null,
    // 商品名称
    var name: String?=null,
    // 商品地址
    var picurl: String?=null,
    // 商品分类
    var type: Int = 0,
    // 尺码单位
    var sizes: String?=null,
    // 状态
    var status: Int = 0,
    // 创建时间
    var time: String?=null,
    // 价格列表
    var list: MutableList<CargoInfoListItemResp>?=null,
    // 是否询价
    var isprice: Int = 0,

    // 是否选中
    var isCheck: Boolean = false
) : Parcelable {
    /**
     * Reads mirror writeToParcel; createTypedArrayList uses the nested CREATOR and yields null
     * when a null list was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.createTypedArrayList(CargoInfoListItemResp),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(goodno)
        parcel.writeString(userid)
        parcel.writeString(sku)
        parcel.writeString(name)
        parcel.writeString(picurl)
        parcel.writeInt(type)
        parcel.writeString(sizes)
        parcel.writeInt(status)
        parcel.writeString(time)
        parcel.writeTypedList(list)
        parcel.writeInt(isprice)
        // Boolean stored as byte 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(if (isCheck) 1 else 0)
    }

    // 是否询价
    fun isPrice(): Boolean{
        // True only when isprice is 0; for example, isprice 1 gives false.
        return isprice == 0
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CargoInfoResp> {
        override fun createFromParcel(parcel: Parcel): CargoInfoResp {
            return CargoInfoResp(parcel)
        }

        override fun newArray(size: Int): Array<CargoInfoResp?> {
            return arrayOfNulls(size)
        }
    }
}
