package com.brirarix.reader.ui.web

import account.UserManager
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
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentWebviewBinding
import com.brirarix.reader.ui.base.BaseFragment
import app.event.GlobalEvents
import flowext.bindStateIn
import insets.applyInsets
import ktx.getStatusBarHeight
import ktx.setEdgeToEdgeBarsDefault
import ktx.viewBinding
import logger.Logger
import theme.DarkModeUtils
import webhelper.WebViewHelper

class WebViewFragment : BaseFragment(R.layout.fragment_webview) {
    companion object {
        private const val BUNDLE_WEB_URL = "WebViewFragment.BUNDLE_WEB_URL"
        private const val BUNDLE_ENABLE_HYBRID = "WebViewFragment.BUNDLE_ENABLE_HYBRID"
        private const val BUNDLE_HAS_TOOLBAR = "WebViewFragment.BUNDLE_HAS_TOOLBAR"
        private const val BUNDLE_TOOLBAR_TITLE = "WebViewFragment.BUNDLE_TOOLBAR_TITLE"
    }

    private val binding: FragmentWebviewBinding by viewBinding(FragmentWebviewBinding::bind)
    lateinit var webView: WebView
    private var enableHybrid: Boolean = false
    private var hasToolbar: Boolean = false
    private var toolbarTitle: String? = null
    private var progress = 0

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            enableHybrid = it.getBoolean(BUNDLE_ENABLE_HYBRID, false)
            hasToolbar = it.getBoolean(BUNDLE_HAS_TOOLBAR, false)
            toolbarTitle = it.getString(BUNDLE_TOOLBAR_TITLE, null)
            it.getString(BUNDLE_WEB_URL, null)
        }

        requireActivity().window.setEdgeToEdgeBarsDefault(lightStatusBar = !DarkModeUtils.isDarkMode(resources))
        // inset 处理
        binding.root.applyInsets {
            statusBars()
            navigationBars()
        }
        // toolbar 逻辑处理
        if (hasToolbar) {
            binding.toolbarLayout.isVisible = true
        } else {
            binding.toolbarLayout.isVisible = false
        }
        binding.closeView.setOnClickListener {
            requireActivity().finish()
        }
        if (!toolbarTitle.isNullOrEmpty()) {
            binding.toolbarTitle.text = toolbarTitle
        }


        // 调整 dark mode 的背景蒙层颜色
        binding.maskBgView.isVisible = DarkModeUtils.isDarkMode(resources)

        // 守住返回键，防止直接退出
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        // 设置加载页
        binding.emptyView.apply {
            isFullScreen = true
            isLoading = true
        }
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
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webView.setDownloadListener(FragmentDownloadListener(this))
        webView.webChromeClient = ProgressChromeClient()
        webView.webViewClient = PageClient()
        webView.addJavascriptInterface(JsBridge(webView, parentFragmentManager), "Android")

        // webview 加载
        loadData()

        // 监听 VIP 变更并触发 web 刷新
        GlobalEvents.vipStatusFlow.bindStateIn(viewLifecycleOwner, Lifecycle.State.CREATED, VipStatusCollector(this))
        LiveEventBus.get("vip_status_change").observe(viewLifecycleOwner) {
            if (it != null && it is Boolean && it) {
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
        LiveEventBus.get("account_changed").observe(viewLifecycleOwner) {
            webView.evaluateJavascript("(function f(){" +
                    "window.__client_dispatch__(\"refresh\", \"\");" +
                    "})()", null)
        }
    }

    override fun onDestroyView() {
        webView.apply {
            removeAllViews()
            WebViewHelper.release(this)
            destroy()
        }
        super.onDestroyView()
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                remove()
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 0) {
                binding.progressBar.isVisible = true
                progress = 0
                binding.progressBar.progress = progress
            } else if (progress == newProgress) {
            } else {
                progress = newProgress
                binding.progressBar.progress = progress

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
            view.requestFocus()
        }
    }

    fun loadData() {
        val url = try {
            requireNotNull(requireArguments().getString(BUNDLE_WEB_URL))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val envParams = mapOf(
            if (hasToolbar) "" to "" else "status_bar" to (context?.getStatusBarHeight()?.toString().orEmpty()),
            WebUtils.getUserPair(),
            "token" to UserManager.instance.user?.token.orEmpty(),
            "web_ver" to "1",
            "pkg" to "com.brirarix.quge"
        )
        val targetUrl = WebUtils.appendParams(url, envParams)
        Logger.d("WebActivity", "Load url : $targetUrl")
        webView.loadUrl(targetUrl)
        webView.requestFocus()
    }

}
