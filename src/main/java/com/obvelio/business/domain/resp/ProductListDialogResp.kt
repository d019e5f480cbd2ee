/*
 * Describes one size-and-color row by product id; plancount starts at zero and can be changed.
 */
package com.obvelio.business.domain.resp

data class ProductListDialogResp(
        val size: String,
        val productid: Int,
        val color: String,
        var plancount: Int = 0
)
