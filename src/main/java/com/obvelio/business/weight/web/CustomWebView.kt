/*
 * Connects a JS-bridge WebView to an activity's lifecycle to show HTML content with images and
 * video. init registers the view as a lifecycle observer, applies the shared settings and adds an
 * "imageListener" handler that opens the photo viewer. loadHtmlContent wraps the given HTML, loads
 * it and stores its image sources in mWebViewImgList, which the handler reads on each call. When
 * the activity resumes, content with video is reloaded. When it is destroyed, the view unregisters
 * itself and is cleared.
 */
package com.obvelio.business.weight.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.obvelio.business.common.MainThread
import com.obvelio.business.imageview.PhotoViewActivity
import com.obvelio.business.mvvm.activity.web.WebViewInteractHelper

import org.json.JSONObject

class CustomWebView : BridgeWebView, LifecycleObserver {
    private var hasVideoContent = false
    private var lifecycleOwner: LifecycleOwner? = null
    var mWebViewImgList: ArrayList<String>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun init(activity: ComponentActivity) {
        lifecycleOwner = activity
        addObserver()
        WebViewInteractHelper.setWebSettings(context, this)
        // Opens the tapped image of the loaded content in the photo viewer
        registerHandler(
            "imageListener"
        ) { data, _ ->
            val json = JSONObject(data)
            // optInt gives 0 when "param" is missing or not a number, so such a tap opens the
            // first image.
            val position = json.optInt("param")
            val arr = mWebViewImgList
            // Until loadHtmlContent has set the image list, taps are ignored.
            if (arr != null) {
                MainThread.post {
                    PhotoViewActivity.start(activity, arr, position)
                }
            }
        }
        webChromeClient = WebChromeClient()
    }

    fun loadHtmlContent(content: String?) {
        if (content != null) {
            // This is a plain substring test, so any occurrence of "video" in the markup or text
            // turns on reload-on-resume.
            hasVideoContent = content.contains("video")
            // The body is wrapped with the helper's header and footer. Resources are resolved
            // against about:blank, and no history URL is passed.
            loadDataWithBaseURL(
                "about:blank",
                WebViewInteractHelper.getHtmlHeader() + content + WebViewInteractHelper.getHtmlFooter(),
                "text/html",
                "utf-8",
                null
            )
            // Sources are taken from the raw content and not the wrapped page, so a tapped
            // position indexes images in content order.
            mWebViewImgList = WebViewInteractHelper.getImgSrc(content)
        }
    }

    private fun addObserver() {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onActivityResume() {
        if (hasVideoContent) {
            // Video content is reloaded on every resume. Content without video keeps its current
            // state.
            reload()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // The view stops observing before it is cleared, so no later lifecycle event reaches the
        // cleared view.
        lifecycleOwner?.lifecycle?.removeObserver(this)
        WebViewInteractHelper.clearWebView(this)
    }
}
