/*
 * Mutable banner record; every field has a default, so a no-argument constructor exists.
 */
package com.obvelio.business.domain.resp

data class BannerResp(
    var id: Int = 0,
    var title: String? = null,
    var coverurl: String? = null,
    var type: Int = 0,
    var contentid: String? = null,
    var contenttitle: String? = null,
    var sort: Int = 0
)
