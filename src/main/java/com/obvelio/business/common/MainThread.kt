/*
 * Posts blocks to the main looper through one Handler, created on first use, either at once or
 * after delayMs milliseconds.
 */
package com.obvelio.business.common

import android.os.Handler
import android.os.Looper

/**
 * Runs blocks on the main thread.
 */
object MainThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    fun postDelayed(block: () -> Unit, delayMs: Long) {
        handler.postDelayed(block, delayMs)
    }
}
