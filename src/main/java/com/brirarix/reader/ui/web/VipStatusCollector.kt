/*
 * Turns each VIP status emission into a page refresh: it logs the value, then on the main thread,
 * where WebView calls belong, runs window.__client_dispatch__ with "refresh" in the fragment's
 * WebView.
 */
package com.brirarix.reader.ui.web

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import coroutine.AppScope
import log.LogUtil

class VipStatusCollector(private val fragment: WebViewFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        LogUtil.log("Web", "Vip 状态改变 : $value")
        val webView = fragment.webView
        val type = "refresh"
        val data = ""
        // 通知页面任务完成，由页面自行刷新
        AppScope.launch(Dispatchers.Main) {
            LogUtil.log("Task", "Task perform finished : type = $type || $data")
            // data is spliced in unquoted, so it must be a JavaScript expression; an empty string
            // leaves type as the only argument.
            webView.evaluateJavascript("(function f(){\nwindow.__client_dispatch__(\"$type\", $data);\n})()", null)
        }
    }
}
