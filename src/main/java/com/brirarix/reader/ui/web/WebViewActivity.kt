package com.brirarix.reader.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseActivity

/** An H5 page of the app in WebViewFragment, with a toolbar when it has a title. */
open class WebViewActivity : BaseActivity(R.layout.activity_fragment_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val url = intent.getStringExtra(EXTRA_URL) ?: return finish()
        val title = intent.getStringExtra(EXTRA_TITLE)
        supportFragmentManager.commit {
            replace(R.id.fragment_container, WebViewFragment::class.java, bundleOf(
                WebViewFragment.BUNDLE_WEB_URL to url,
                WebViewFragment.BUNDLE_HAS_TOOLBAR to !title.isNullOrEmpty(),
                WebViewFragment.BUNDLE_TOOLBAR_TITLE to title,
                WebViewFragment.BUNDLE_ENABLE_HYBRID to intent.getBooleanExtra(EXTRA_SHARE, false),
            ))
        }
    }

    companion object {
        private const val EXTRA_URL = "WebViewActivity.EXTRA_URL"
        private const val EXTRA_TITLE = "WebViewActivity.EXTRA_TITLE"
        private const val EXTRA_SHARE = "WebViewActivity.EXTRA_SHARE"

        /** isShare pages are hybrid ones: a loading overlay covers them until they have loaded. */
        fun start(context: Context, url: String, isShare: Boolean = false, title: String? = null) {
            context.startActivity(intent(context, WebViewActivity::class.java, url, isShare, title))
        }

        /** Opens url in type, this activity or one that extends it. */
        fun intent(context: Context, type: Class<out WebViewActivity>, url: String, isShare: Boolean = false, title: String? = null): Intent =
            Intent(context, type).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_SHARE, isShare)
    }
}
