package com.obvelio.business.mvvm.activity.web

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.obvelio.business.weight.web.CustomWebView
import com.obvelio.lib_core.LibCore
import com.obvelio.lib_core.base.activity.ActivityStackManager

/**
 * Makes, sets up and clears the app's WebViews, and wraps article HTML so a tap on a picture calls
 * the bridge handler "imageListener" with {"param": index of the picture}.
 */
object WebViewInteractHelper {

    private val IMG_SRC = Regex("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE)

    /** The WebView is made in the activity being built, or the application when there is none. */
    private fun context(): Context = ActivityStackManager.getInstance().currentActivity ?: LibCore.mContext

    fun obtainWebView(): BridgeWebView = BridgeWebView(context())

    fun obtainCustomWebView(): CustomWebView = CustomWebView(context())

    @SuppressLint("SetJavaScriptEnabled")
    fun setWebSettings(context: Context, web: WebView) {
        web.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            textZoom = 100
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            databaseEnabled = true
        }
        // Links open inside the same WebView, not in a browser.
        web.webViewClient = WebViewClient()
    }

    fun getHtmlHeader(): String =
        "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width," +
                "initial-scale=1.0,maximum-scale=1.0,user-scalable=no\"><style>body{margin:0;padding:0 16px;" +
                "word-wrap:break-word;}img{max-width:100%;height:auto;}</style></head><body>"

    fun getHtmlFooter(): String =
        "<script>(function(){var imgs=document.getElementsByTagName('img');" +
                "for(var i=0;i<imgs.length;i++){(function(index){imgs[index].onclick=function(){" +
                "window.WebViewJavascriptBridge.callHandler('imageListener',JSON.stringify({param:index}));" +
                "};})(i);}})();</script></body></html>"

    /**
     * The src of every img in the HTML, in document order (the index the footer script sends).
     */
    fun getImgSrc(html: String): ArrayList<String> {
        val list = ArrayList<String>()
        IMG_SRC.findAll(html).forEach { list.add(it.groupValues[1]) }
        return list
    }

    fun clearWebView(web: WebView) {
        web.stopLoading()
        (web.parent as? ViewGroup)?.removeView(web)
        web.removeAllViews()
        web.destroy()
    }
}
