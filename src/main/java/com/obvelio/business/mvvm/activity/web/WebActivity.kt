/*
 * Shows the URL passed as the "url" extra in a BridgeWebView from WebViewInteractHelper, with a
 * thin horizontal progress bar in the same content frame. initData uses mWebView, which addWebView
 * assigns, so it must run after initView. Page progress shows and hides the bar, and page titles
 * become the screen title. Back presses walk the web history first. The web view goes to
 * WebViewInteractHelper.clearWebView before the activity is destroyed.
 */
package com.obvelio.business.mvvm.activity.web

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.core.content.res.ResourcesCompat

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.obvelio.business.R
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import com.obvelio.lib_core.util.ToastUtils

import com.obvelio.business.util.dp

class WebActivity : BaseConfigActivity() {

    /**
     * Read once, on first access; an absent extra becomes an empty string, though start only
     * launches with a non-empty URL.
     */
    private val url by lazy {
        intent.getStringExtra("url") ?: ""
    }

    private lateinit var mWebView: BridgeWebView

    private lateinit var progressBar: ProgressBar

    override fun initView() {
        addWebView()
        initProgressBar()
    }

    private fun addWebView() {
        mWebView = WebViewInteractHelper.obtainWebView()
        // Added before the progress bar, so the bar, added later to the same FrameLayout, draws on
        // top of the page.
        findViewById<FrameLayout>(R.id.flContent).addView(
            mWebView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        WebViewInteractHelper.setWebSettings(this, mWebView)
    }

    private fun initProgressBar() {
        progressBar = ProgressBar(
            this, null, android.R.attr.progressBarStyleHorizontal
        )
        progressBar.progressDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.web_progress_bg, theme)
        // Full width and two dp tall; with no gravity set, it sits at the top of the frame.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2.dp)
        progressBar.layoutParams = params
        findViewById<FrameLayout>(R.id.flContent).addView(progressBar)
    }

    override fun initData() {
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Titles containing "http" are skipped, so a URL-like title does not replace the
                // screen title.
                if (!title.contains("http")) setTitle(title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressChanged(newProgress)
            }
        }
        mWebView.loadUrl(url)
    }

    private fun progressChanged(progress: Int) {
        // At 100 or above the bar is hidden; a later value such as 40 makes it visible again and
        // sets it to 40, so each new load re-shows it.
        if (progress >= 100) {
            progressBar.visibility = View.GONE
        } else {
            if (progressBar.visibility == View.GONE) {
                progressBar.visibility = View.VISIBLE
            }
            progressBar.progress = progress
        }
    }

    override fun onBackPressed(v: View) {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            // With no web history left, falls back to the activity's own back handling.
            onBackPressed()
        }
    }

    override fun onDestroy() {
        mWebView.also {
            WebViewInteractHelper.clearWebView(it)
        }
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    companion object {

        @JvmStatic
        fun start(
            context: Context,
            url: String?
        ) {
            // A null or empty URL shows a toast instead of opening the screen.
            if (url.isNullOrEmpty()) {
                ToastUtils.normal(R.string.urlLinkError)
                return
            }
            context.startActivity(Intent(context, WebActivity::class.java)
                .putExtra("url", url))
        }
    }
}
