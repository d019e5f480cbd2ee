/*
 * Wraps a paged payload of total, size, page and a nullable list in the BaseResp envelope.
 */
package com.obvelio.business.domain

import java.util.ArrayList

class BaseListResp<V> : BaseResp<BaseListResp.BasePageResp<V>>() {

    data class BasePageResp<V>(var total: Int,
                          var size: Int,
                          var page: Int,
                          val list: ArrayList<V>?
    )
}
