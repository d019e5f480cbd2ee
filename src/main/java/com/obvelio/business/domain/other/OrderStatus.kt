/*
 * Integer order-state codes: 0 to 3 run from awaiting payment to completed, and 4 is cancelled.
 * The annotation is dropped after compilation.
 */
package com.obvelio.business.domain.other

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class OrderStatus {
    companion object {
        const val WAIT_PAY = 0      // 待付款
        const val WAIT_SEND = 1     // 待发货
        const val BEEN_SEND = 2     // 已发货
        const val COMPLETE = 3      // 已完成
        const val CANCEL = 4        // 已取消
    }
}
