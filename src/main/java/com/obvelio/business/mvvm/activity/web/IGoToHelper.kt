package com.obvelio.business.mvvm.activity.web

import android.content.Intent

/**
 * Opens the page an outside caller (a link into the app) asks for.
 */
interface IGoToHelper {
    fun externalCallApp(intent: Intent?)
}
