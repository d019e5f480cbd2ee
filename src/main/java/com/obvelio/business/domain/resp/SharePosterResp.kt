/*
 * Pairs an integer count with a barcode URL string.
 */
package com.obvelio.business.domain.resp

data class SharePosterResp(
    val count: Int,
    val barcodeurl: String
)
