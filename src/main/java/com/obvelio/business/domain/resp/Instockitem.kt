package com.obvelio.business.domain.resp

//入库商品model
data class Instockitem(
    val name: String,
    val picurl: String,
    val plancount: Int,
    val prokey: String,
    val size: String
)
