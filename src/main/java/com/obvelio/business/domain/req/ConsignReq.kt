/*
 * Combines one Instock value with a list of Item values into a single request value.
 */
package com.obvelio.business.domain.req

data class ConsignReq(
    val instock: Instock,
    val items: List<Item>
)
