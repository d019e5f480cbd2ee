package com.obvelio.business.domain.resp

//库存列表
data class InventoryList(
    val list: List<Inventory>,
    val size: Int,
    val page: Int,
    val total: Int
)
