package com.obvelio.business.mvvm.activity.web

import com.obvelio.business.domain.other.WebParams

object IntentParseHelper {

    private val array = mutableListOf<WebParams>()

    fun addAction(params: WebParams?) {
        if (params != null && !array.contains(params)) {
            array.add(params)
        }
    }

    fun jump() {
        array.forEach {
            GoToPageHelper.dealParams(it, true)
        }
        array.clear()
    }

    fun clear() {
        array.clear()
    }
}
