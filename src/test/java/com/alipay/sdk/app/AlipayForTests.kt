package com.alipay.sdk.app

/** Test code only: makes the Alipay stand-in answer paid while [block] runs. */
object AlipayForTests {
    fun paid(block: () -> Unit) {
        PayTask.paidForTests = true
        try {
            block()
        } finally {
            PayTask.paidForTests = false
        }
    }
}
