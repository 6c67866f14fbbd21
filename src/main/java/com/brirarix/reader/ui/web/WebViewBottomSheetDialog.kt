/*
 * Shows the URL from its arguments in a bottom sheet. When the view is created, the web view is
 * built in code, given JavaScript, a download listener and a JS bridge, and then loaded.
 * requireArguments throws if the sheet was not built through newInstance, so newInstance is the
 * way to make it.
 */
package com.brirarix.reader.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment

/** A web page in a bottom sheet; its downloads go to the browser. */
class WebViewBottomSheetDialog : BaseBottomSheetDialogFragment(R.layout.dialog_webview) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet drags from the page's top; below it, the page scrolls (TouchInterceptWebView).
        val webView = TouchInterceptWebView(requireContext())
        view.findViewById<ViewGroup>(R.id.webview_container).addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView.settings.javaScriptEnabled = true
        webView.setDownloadListener(DialogDownloadListener(this))
        // Page scripts reach the bridge as the global Android object.
        webView.addJavascriptInterface(JsBridge(webView, parentFragmentManager), "Android")
        webView.loadUrl(requireArguments().getString(ARG_URL).orEmpty())
    }

    companion object {
        private const val ARG_URL = "WebViewBottomSheetDialog.url"

        fun newInstance(url: String) = WebViewBottomSheetDialog().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
