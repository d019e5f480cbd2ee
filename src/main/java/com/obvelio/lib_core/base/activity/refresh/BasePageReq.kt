package com.obvelio.lib_core.base.activity.refresh

/**
 * Paging fields of a list request: page (first page = 1) and page size, sent as "page" and "size".
 */
open class BasePageReq {
    var page: Int = 1
    var size: Int = 20
}
