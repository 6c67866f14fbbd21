package com.brirarix.reader.ui.web

import android.webkit.WebView
import androidx.fragment.app.FragmentManager

/** The "Android" object that the app's web pages call. */
class JsBridge(webView: WebView, private val fragmentManager: FragmentManager) {
    val webView: WebView? = webView
}
