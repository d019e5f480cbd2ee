package com.obvelio.business.mvvm.activity.web

import android.app.Activity
import android.os.Bundle

/**
 * Entry of links into the app (VIEW obvelio://app?param=<WebParams JSON>): hands the link to
 * GoToPageHelper and closes. It stays off the app's activity stack, so GoToPageHelper starts the
 * app first when it isn't running and opens the page once the main screen is up.
 */
class SchemeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GoToPageHelper.externalCallApp(intent)
        finish()
    }
}
