package com.brirarix.reader.ui.web

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Tells the page a client event: window.__client_dispatch__(type, data), data being JSON or "". */
fun WebView.jsCallTaskStatus(type: String, data: String) {
    evaluateJavascript("(function f(){window.__client_dispatch__(\"$type\", ${data.ifEmpty { "\"\"" }});})()", null)
}

/** A client event for the page, run on the main thread. */
class JsDispatchTask(private val type: String, private val data: String, private val webView: WebView) {
    fun run() = webView.jsCallTaskStatus(type, data)
}

/** The same event as a coroutine block. */
@Suppress("UNUSED_PARAMETER")
fun JsDispatchTask(type: String, data: String, webView: WebView, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { JsDispatchTask(type, data, webView).run() }
