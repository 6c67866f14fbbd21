/*
 * Shows a single web page inside the app, taking its URL from an intent extra and reporting load
 * progress and the page title. `Launcher.start` packs a non-empty URL into the intent, and
 * `onCreate` builds a `WebView` in code, configures it and loads that URL. Both client classes
 * feed progress into the shared `updateProgress`, which keeps the `progress` field and the
 * progress bar in step. `onDestroy` tears the `WebView` down after the activity's own teardown.
 */
package com.brirarix.reader.ui.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import app.ui.callbacks.InsetsHandler
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivitySimpleWebviewBinding
import com.brirarix.reader.ui.base.BaseActivity
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import theme.isDarkMode
import views.applyImeEdge
import webview.release

/**
 * 一个内置浏览器Activity, 供App内部使用
 */
class SimpleWebViewActivity : BaseActivity(R.layout.activity_simple_webview) {

    /**
     * Launcher.start returns without starting anything when the URL is empty, so the activity is
     * only opened from here with a real address.
     */
    object Launcher{
        fun start(context: Context, url: String) {
            if (url.isEmpty()) {
                return
            }
            val intent = Intent(context, SimpleWebViewActivity::class.java)
            intent.putExtra(INTENT_WEB_URL, url)
            context.startActivity(intent)
        }
    }

    val binding: ActivitySimpleWebviewBinding
            by viewBinding(ActivitySimpleWebviewBinding::bind)
    /**
     * Holds the last progress value shown on the bar; updateProgress compares against it so
     * repeated values are ignored.
     */
    private var progress = INITIAL_PROGRESS
    private lateinit var webView: WebView

    inner class ProgressChromeClient : WebChromeClient() {
        /**
         * Every progress report goes through updateProgress; a report of 0 takes the same reset
         * branch as a page start.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            updateProgress(this@SimpleWebViewActivity, newProgress)
        }
    }

    inner class PageViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Passing INITIAL_PROGRESS takes the reset branch, which makes the bar visible again
            // for a new navigation even after it was hidden at 100.
            updateProgress(this@SimpleWebViewActivity, INITIAL_PROGRESS)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            view.requestFocus()

            binding.toolbarTitle.text = view.title
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // 证书错误时不继续加载
            handler.cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra can be null if the activity was started without Launcher; loading is then
        // skipped below.
        val webUrl = intent.getStringExtra(INTENT_WEB_URL)
        window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        binding.root.applyImeEdge(InsetsHandler(this, 6))

        binding.closeView.setOnClickListener { finish() }
        binding.maskBgView.isVisible = resources.isDarkMode

        // The WebView is created in code with the container's context and added to fill the
        // container.
        webView = WebView(binding.webviewContainer.context)
        binding.webviewContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Injects a JsBridge into the page's JavaScript context under the global name Android.
        webView.addJavascriptInterface(JsBridge(webView, supportFragmentManager), "Android")
        with(webView.settings) {
            databaseEnabled = false
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = false
            allowFileAccess = false
            domStorageEnabled = true
            setGeolocationEnabled(true)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.webChromeClient = ProgressChromeClient()
        webView.webViewClient = PageViewClient()
        // With a null or empty URL the WebView stays blank.
        if (!webUrl.isNullOrEmpty()) {
            webView.loadUrl(webUrl)
            webView.requestFocus()
        }
    }

    override fun onDestroy() {
        // Cleanup runs after the base teardown, and destroy comes last; the WebView must not be
        // used after it.
        super.onDestroy()
        webView.removeAllViews()
        webView.release()
        webView.destroy()
    }

    companion object {

        const val INITIAL_PROGRESS = 0

        const val INTENT_WEB_URL = "SimpleWebViewActivity.INTENT_WEB_URL"

        /**
         * Example: field 10, report 45 sets the bar to 45; report 100 sets 100 and hides the bar;
         * a second 100 equals the field and changes nothing; a later 0 resets to 0 and shows the
         * bar.
         */
        private fun updateProgress(activity: SimpleWebViewActivity, newProgress: Int) {
            when (newProgress) {
                INITIAL_PROGRESS -> {
                    // onPageStarted
                    activity.progress = INITIAL_PROGRESS
                    activity.binding.progressBar.apply {
                        visibility = View.VISIBLE
                        progress = activity.progress
                    }
                }
                else -> {
                    // onProgressChanged
                    if (activity.progress != newProgress) {
                        activity.progress = newProgress
                        activity.binding.progressBar.apply {
                            progress = activity.progress
                        }
                        if (activity.progress == 100) {
                            // 进度结束
                            activity.binding.progressBar.isVisible = false
                        }
                    }
                }
            }
        }
    }
}
