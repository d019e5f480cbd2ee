/*
 * Serializable price entry for one size of a product, carrying its discount fields.
 */
package com.obvelio.business.domain.resp

import java.io.Serializable

data class CargoPriceListResp(
    var id:Int=0,//priceid
    var size:String?=null,
    var productid:Int=0,
    var discount:Double=0.0 ,//折扣价不用传,服务端计算
    var disrate:Double=0.0 ,//1.00 9折
):Serializable
