/*
 * Holds a single mutable status value that defaults to 0.
 */
package com.obvelio.business.domain.resp

data class LikeResp(
    var status: Int = 0
)
