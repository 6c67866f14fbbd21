package com.brirarix.reader.vip

import android.content.Context
import com.brirarix.reader.ui.web.WebUtils
import com.brirarix.reader.ui.web.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import purchase.VipBuyFrom
import vip.VipInfoHolder

/** The VIP purchase page (an H5 page whose buttons pay through the JS bridge), told where it was opened from. */
class VipBuyActivity : WebViewActivity() {

    companion object {
        /** Refreshes the VIP info in scope, then opens the page for from. */
        fun start(context: Context, scope: CoroutineScope, from: VipBuyFrom) = scope.launch {
            VipInfoHolder.refresh()
            val url = WebUtils.appendParams("https://h5.app.example/vip/buy", mapOf(
                "source" to from.source, "scene" to from.scene.name,
                "book_id" to from.bookId?.toString().orEmpty(), "chapter_id" to from.chapterId?.toString().orEmpty(),
            ))
            context.startActivity(WebViewActivity.intent(context, VipBuyActivity::class.java, url, title = "开通会员"))
        }
    }
}
