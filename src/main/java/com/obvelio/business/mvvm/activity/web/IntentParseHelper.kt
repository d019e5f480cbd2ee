/*
 * Holds navigation requests that arrived before the app was running. addAction skips nulls and
 * equal duplicates, and jump replays them in arrival order as outside calls before emptying the
 * list.
 */
package com.obvelio.business.mvvm.activity.web

import com.obvelio.business.domain.other.WebParams

object IntentParseHelper {

    private val pendingParams = mutableListOf<WebParams>()

    fun addAction(params: WebParams?) {
        if (params != null && !pendingParams.contains(params)) {
            pendingParams.add(params)
        }
    }

    fun jump() {
        pendingParams.forEach {
            GoToPageHelper.dealParams(it, true)
        }
        pendingParams.clear()
    }

    fun clear() {
        pendingParams.clear()
    }
}
