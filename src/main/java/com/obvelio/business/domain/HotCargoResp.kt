/*
 * One cargo item; id defaults to 0, type to 1, and every text field to null.
 */
package com.obvelio.business.domain

data class HotCargoResp(
    var id: Int = 0,
    var sku: String? = null,
    var name: String? = null,
    var picurl: String? = null,
    var type: Int = 1,
    var sizes: String? = null
)
