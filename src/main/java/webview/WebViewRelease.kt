package webview

import android.view.ViewGroup
import android.webkit.WebView

/** Stops the page and takes the web view out of its parent, before it is destroyed. */
fun WebView.release() {
    stopLoading()
    (parent as? ViewGroup)?.removeView(this)
    loadUrl("about:blank")
    clearHistory()
}
