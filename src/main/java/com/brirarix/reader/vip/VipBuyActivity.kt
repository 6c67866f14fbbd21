package com.brirarix.reader.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import androidx.core.os.bundleOf
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.web.WebUtils
import com.brirarix.reader.ui.web.WebViewFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import purchase.VipBuyFrom
import vip.VipInfoHolder

/** The VIP purchase page (an H5 page whose buttons pay through the JS bridge), told where it was opened from. */
class VipBuyActivity : BaseActivity(R.layout.activity_fragment_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        supportFragmentManager.commit {
            replace(R.id.fragment_container, WebViewFragment::class.java, bundleOf(
                WebViewFragment.BUNDLE_WEB_URL to intent.getStringExtra(EXTRA_URL),
                WebViewFragment.BUNDLE_HAS_TOOLBAR to true,
                WebViewFragment.BUNDLE_TOOLBAR_TITLE to "开通会员",
            ))
        }
    }

    companion object {
        private const val EXTRA_URL = "VipBuyActivity.EXTRA_URL"

        /** Refreshes the VIP info in scope, then opens the page for from. */
        fun start(context: Context, scope: CoroutineScope, from: VipBuyFrom) = scope.launch {
            VipInfoHolder.refresh()
            val url = WebUtils.appendParams("https://h5.app.example/vip/buy", mapOf(
                "source" to from.source, "scene" to from.scene.name,
                "book_id" to from.bookId?.toString().orEmpty(), "chapter_id" to from.chapterId?.toString().orEmpty(),
            ))
            context.startActivity(Intent(context, VipBuyActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
