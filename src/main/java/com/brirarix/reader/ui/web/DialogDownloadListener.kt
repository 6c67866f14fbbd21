/*
 * Hands any download started in the dialog's WebView to another app: the URL goes out as a
 * browsable ACTION_VIEW intent started through the dialog, and any exception while building or
 * starting it is swallowed.
 */
package com.brirarix.reader.ui.web

import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener

class DialogDownloadListener(private val dialog: WebViewBottomSheetDialog) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        try {
            Intent(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                data = Uri.parse(url)
                dialog.startActivity(this)
            }
        } catch (e: Exception) {

        }
    }
}
