/*
 * Mutable request whose position starts at 0 until a method overwrites it.
 */
package com.obvelio.business.domain.resp

data class BannerReq(
    var position: Int = 0
) {
    /**
     * Sets position to 1; a later transferGoodsBanner call replaces it with 2.
     */
    fun newsBanner() {
        position = 1
    }

    fun transferGoodsBanner() {
        position = 2
    }
}
