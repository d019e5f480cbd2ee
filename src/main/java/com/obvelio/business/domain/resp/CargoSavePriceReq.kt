/*
 * Request body grouping one product's per-size price entries for saving.
 */
package com.obvelio.business.domain.resp

data class CargoSavePriceReq(
    var id:Int=0,//productid
    var list:List<CargoPriceListResp>?=null
)
