package com.obvelio.business.domain.resp

//库存
data class Inventory(
    val incomeprice: Int,
    val picurl: String,
    val productname: String,
    val profit: Int,
    val prokey: String,
    val stockcost: Int,
    val stockcount: Int,
    val userid: Int
)
