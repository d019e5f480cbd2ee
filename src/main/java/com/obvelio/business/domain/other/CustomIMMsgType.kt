/*
 * Integer codes for customtype. SOURCE retention drops the annotation after compilation.
 */
package com.obvelio.business.domain.other

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class CustomIMMsgType {
    companion object {
        const val NORMAL = 0// 正常消息
        const val MATCH = 1// 确认撮合
    }
}
