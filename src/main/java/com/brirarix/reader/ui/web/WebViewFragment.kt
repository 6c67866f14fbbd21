/*
 * Shows a web page in a WebView built in code: onViewCreated reads the arguments, sets up insets,
 * toolbar, loading view and back handling, configures the WebView, loads the URL and subscribes to
 * VIP, payment, ad-free and account events. Each event reaches the page as a
 * window.__client_dispatch__ call with "refresh" or "auth", and the page refreshes itself. Load
 * progress drives the progress bar and dismisses the loading view. Back presses walk page history
 * first, all subscriptions follow viewLifecycleOwner, and onDestroyView destroys the WebView.
 */
package com.brirarix.reader.ui.web

import account.AccountManager
import adfree.AdFreeEvents
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import app.ui.callbacks.InsetsHandler
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentWebviewBinding
import com.brirarix.reader.ui.base.BaseFragment
import app.event.BriraRixEvents
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import flows.collectWithLifecycle
import log.LogUtil
import theme.isDarkMode
import views.applyImeEdge
import views.applyInsets
import ktx.getStatusBarHeight
import webview.release

class WebViewFragment : BaseFragment(R.layout.fragment_webview) {
    companion object {
        const val BUNDLE_WEB_URL = "WebViewFragment.BUNDLE_WEB_URL"
        const val BUNDLE_ENABLE_HYBRID = "WebViewFragment.BUNDLE_ENABLE_HYBRID"
        const val BUNDLE_HAS_TOOLBAR = "WebViewFragment.BUNDLE_HAS_TOOLBAR"
        const val BUNDLE_TOOLBAR_TITLE = "WebViewFragment.BUNDLE_TOOLBAR_TITLE"
    }

    val binding: FragmentWebviewBinding by viewBinding(FragmentWebviewBinding::bind)
    /**
     * Assigned in onViewCreated and read by VipStatusCollector, so it must not be used before the
     * view exists or after onDestroyView destroys it.
     */
    lateinit var webView: WebView
    private var enableHybrid: Boolean = false
    private var hasToolbar: Boolean = false
    private var toolbarTitle: String? = null
    /**
     * Last progress value applied to the bar, used to skip repeated reports.
     */
    private var progress = 0

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These flags are read first because the toolbar setup and loadData depend on hasToolbar
        // and toolbarTitle.
        arguments?.let {
            enableHybrid = it.getBoolean(BUNDLE_ENABLE_HYBRID, false)
            hasToolbar = it.getBoolean(BUNDLE_HAS_TOOLBAR, false)
            toolbarTitle = it.getString(BUNDLE_TOOLBAR_TITLE, null)
            it.getString(BUNDLE_WEB_URL, null)
        }

        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        // inset 处理
        // The toolbar keeps below the status bar; a page without it lies under the bar and is told its height (status_bar).
        binding.root.applyInsets {
            navigationBars()
        }
        binding.toolbarLayout.applyImeEdge(InsetsHandler(this, 8))
        // toolbar 逻辑处理
        if (hasToolbar) {
            binding.toolbarLayout.isVisible = true
        } else {
            binding.toolbarLayout.isVisible = false
        }
        binding.closeView.setOnClickListener {
            requireActivity().finish()
        }
        // An explicit title wins; onReceivedTitle fills the toolbar only when none was given.
        if (!toolbarTitle.isNullOrEmpty()) {
            binding.toolbarTitle.text = toolbarTitle
        }


        // 调整 dark mode 的背景蒙层颜色
        binding.maskBgView.isVisible = resources.isDarkMode

        // 守住返回键，防止直接退出
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        // 设置加载页
        binding.emptyView.apply {
            isFullScreen = true
            isLoading = true
        }
        // Without hybrid the loading view is finished at once; with it, the view stays until
        // progress passes 85.
        if (!enableHybrid) {
            binding.emptyView.onFinish()
        }

        // webview 初始化
        webView = WebView(binding.webviewContainer.context)
        binding.webviewContainer.addView(
            webView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webView.settings.apply {
            setDatabaseEnabled(false)
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setBuiltInZoomControls(false)
            allowFileAccess = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.setDownloadListener(FragmentDownloadListener(this))
        webView.webChromeClient = ProgressChromeClient()
        webView.webViewClient = PageClient()
        // The bridge is reachable from page scripts as window.Android.
        webView.addJavascriptInterface(JsBridge(webView, parentFragmentManager), "Android")

        // webview 加载
        loadData()

        // 监听 VIP 变更并触发 web 刷新
        BriraRixEvents.Global.vipStatusFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, VipStatusCollector(this))
        // Purchases and withdrawals post the way of paying ("wechat", "alipay") or the trade.
        LiveEventBus.get<String>("vip_status_change").observe(viewLifecycleOwner) {
            // An empty message is ignored; any other value asks the page to re-check auth.
            if (!it.isNullOrEmpty()) {
                webView.evaluateJavascript("(function f(){" +
                        "window.__client_dispatch__(\"auth\", \"\");" +
                        "})()", null)
            }
        }

        AdFreeEvents.adFreeEvent.observe(viewLifecycleOwner) {
            webView.evaluateJavascript("(function f(){\n" +
                    "window.__client_dispatch__(\"refresh\", \"\");" +
                    "})()", null)
        }

        // 监听 User 变更并触发 web 刷新
        LiveEventBus.get<Any>("account_changed").observe(viewLifecycleOwner) {
            webView.evaluateJavascript("(function f(){" +
                    "window.__client_dispatch__(\"refresh\", \"\");" +
                    "})()", null)
        }
    }

    override fun onDestroyView() {
        // The WebView is cleared and destroyed with the view, so a recreated view gets a new one
        // from onViewCreated.
        webView.apply {
            removeAllViews()
            release()
            destroy()
        }
        super.onDestroyView()
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                // With no history left, the callback removes itself before re-dispatching;
                // otherwise onBackPressed would land back here and loop, instead of reaching the
                // remaining handlers or the activity's default.
                remove()
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // A zero report starts a new load, so the bar is shown and reset.
            if (newProgress == 0) {
                binding.progressBar.isVisible = true
                progress = 0
                binding.progressBar.progress = progress
            } else if (progress == newProgress) {
            } else {
                progress = newProgress
                binding.progressBar.progress = progress

                // Above 85 the page counts as loaded enough to drop the loading view; for example
                // reports 10, 10, 90, 100 skip the second 10, finish the view at 90 and hide the
                // bar at 100.
                if (progress > 85) {
                    binding.emptyView.onFinish()
                }

                if (progress == 100) {
                    binding.progressBar.isVisible = false
                }
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (toolbarTitle.isNullOrEmpty()) {
                // Null titles and ones starting with "http", which look like URLs rather than
                // names, are ignored.
                if (title == null || title.startsWith("http")) {
                } else {
                    binding.toolbarTitle.text = title
                }
            }
        }
    }

    private inner class PageClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Focus returns to the WebView after each finished load so the page can take key
            // input.
            view.requestFocus()
        }
    }

    fun loadData() {
        // A missing URL argument is logged and nothing is loaded.
        val url = try {
            requireNotNull(requireArguments().getString(BUNDLE_WEB_URL))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val envParams = mapOf(
            if (hasToolbar) "" to "" else "status_bar" to (context?.getStatusBarHeight()?.toString().orEmpty()),
            WebUtils.getUserPair(),
            "token" to AccountManager.instance.user()?.token.orEmpty(),
            "web_ver" to "1",
            "pkg" to "com.brirarix.quge"
        )
        // Keys already in the URL keep their values, and an empty user or token is left out, so a
        // logged-out load carries neither.
        val targetUrl = WebUtils.appendParams(url, envParams)
        LogUtil.log("WebActivity", "Load url : $targetUrl")
        webView.loadUrl(targetUrl)
        webView.requestFocus()
    }

}
