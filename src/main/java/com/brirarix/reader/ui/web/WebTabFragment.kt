/*
 * Shows a web page as a tab, with the URL and page type taken from fragment arguments. The first
 * load is lazy: the lazy helper calls `loadData`, which adds status bar height, user, token and
 * fixed values to the URL as query parameters, marks loading and loads the page. Pull-to-refresh
 * reloads the WebView, and progress above 90 ends the refresh. A back callback walks the page
 * history before passing back presses on. It is registered again each time the tab is shown.
 * Bonus-type pages also observe task completion.
 */
package com.brirarix.reader.ui.web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.core.view.isVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentWebTabBinding
import com.brirarix.reader.ui.base.BaseRefreshFragment
import account.AccountManager
import app.ad.CallbackDispatcher
import app.ui.callbacks.DeferredProvider
import display.ObserverDispatcher
import display.viewBinding
import lazyload.LazyDataHelper
import log.LogUtil
import refresh.RefreshHelper
import task.TaskObserves
import theme.isDarkMode
import views.statusBarHeightDp

/**
 * 通过参数配置链接的网页 tab
 */
@Keep
class WebTabFragment : BaseRefreshFragment(R.layout.fragment_web_tab) {

    companion object {
        /** The load of a tab's page, handed to its lazy loader (DeferredProvider kind 6). */
        fun loadDataCallback(fragment: WebTabFragment): () -> Unit = { fragment.loadData() }


        /**
         * Argument keys: loadData requires the URL, while the page type is only compared with
         * "bonus".
         */
        const val BUNDLE_WEB_PAGE_TYPE = "WebTabFragment.BUNDLE_WEB_PAGE_TYPE"
        const val BUNDLE_WEB_URL = "WebTabFragment.BUNDLE_WEB_URL"
    }

    val binding by viewBinding(FragmentWebTabBinding::bind)

    override fun createLazyDataHelper(): LazyDataHelper {
        @Suppress("UNCHECKED_CAST")
        return LazyDataHelper(DeferredProvider(this, 6).invoke() as () -> Unit, null)
    }

    override fun createRefreshHelper(): RefreshHelper {
        return RefreshHelper(binding.refreshLayout).apply {
            // Reload repeats the current URL, so the appended parameters stay as they were at the
            // last loadData.
            onReload = { binding.webView.reload() }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.log("WebTab", "onHiddenChanged : hide=${isHidden}")
        // When the tab is shown it refreshes the dark mask, moves the back callback to the top and
        // reports a "task-completed" status to the page with an empty payload.
        if (!hidden) {
            binding.maskBgView.isVisible = resources.isDarkMode
            // Registered again on top of the others; its earlier registration is dropped first.
            inputBackPressedCallback.remove()
            // The dispatcher calls the most recently added enabled callback first; tying it to
            // viewLifecycleOwner removes it when the view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, inputBackPressedCallback)
            binding.webView.jsCallTaskStatus("task-completed", "")
        }
        // While hidden the callback is disabled, so a hidden tab never takes back presses.
        inputBackPressedCallback.isEnabled = !hidden
    }

    /**
     * It goes back in web history if possible; otherwise it disables itself before dispatching
     * again, or onBackPressed would call this same callback and loop. It is enabled again the next
     * time the tab is shown.
     */
    private val inputBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val webView = binding.webView
            if (webView.canGoBack()) {
               webView.goBack()
            } else {
                this.isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        initTaskObserveIfNeed()
        initAccountObserve()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, inputBackPressedCallback)
    }

    private fun initAccountObserve() {
        // 账号监听 重新加载数据
        LiveEventBus.get<Any?>("account_changed").observe(viewLifecycleOwner, ObserverDispatcher(this, 4))
    }

    private fun initTaskObserveIfNeed() {
        val webPageType = requireArguments().getString(BUNDLE_WEB_PAGE_TYPE)
        // Only the "bonus" page type registers a task observer; any other or missing type
        // registers nothing.
        if (webPageType == "bonus") {
            // 福利页面, 注册js任务回调
            LogUtil.log("Web", "福利页tab，注册任务回调")
            // 任务完成回调
            val taskCallback = CallbackDispatcher(this, 6)
            // The observer is tied to the view lifecycle, and each emitted value is passed to
            // taskCallback.
            TaskObserves.taskCompleted.observe(viewLifecycleOwner) { taskCallback(it) }
        }
    }

    private fun initWebView() {
        binding.maskBgView.isVisible = resources.isDarkMode
        initWebViewConfigure(binding.webView)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewConfigure(webView: WebView) {
        with(webView.settings) {
            databaseEnabled = false
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = false
            allowFileAccess = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.apply {
            // Downloads are handed to an external browsable app; any exception, such as a null URL
            // or no app to open it, is ignored and nothing happens.
            setDownloadListener { url: String?, _: String?, _: String?, _: String?, _: Long ->
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                    // Page console output goes to logcat under the tag Console.
                    Log.d("Console", message.message())
                    return super.onConsoleMessage(message)
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The refresh ends before the page is complete: at 91 it completes, and it may
                    // be called again as progress climbs to 100.
                    if (newProgress > 90) {
                        refreshHelper.completeLoads()
                    }
                }
            }
            // This bridge gets the parent fragment manager, while SimpleWebViewActivity passes the
            // activity's manager.
            addJavascriptInterface(JsBridge(this, parentFragmentManager), "Android")
        }
    }

    fun loadData() {
        // Missing arguments make requireArguments throw, and a missing URL makes requireNotNull
        // throw. Both are caught and the method returns without loading or marking the helper
        // loaded.
        val url = try {
            requireNotNull(requireArguments().getString(BUNDLE_WEB_URL))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // The status bar value is empty when the fragment has no context, and the token is empty
        // when no account is signed in.
        val bangs = context?.statusBarHeightDp?.toString().orEmpty()
        val token = AccountManager.instance.currentAccount()?.token.orEmpty()
        val param = mapOf(
            "status_bar" to bangs,
            WebUtils.getUserPair(),
            "token" to token,
            "web_ver" to "1",
            "pkg" to "com.brirarix.quge",
        )
        val realUrl = WebUtils.appendParams(url, param)
        LogUtil.log("WebTab", "Load url : $realUrl")
        refreshHelper.loadingState.setLoading(2)
        binding.webView.loadUrl(realUrl)
        binding.webView.requestFocus()
        // The lazy helper is marked loaded only on this path, after loadUrl has been issued.
        lazyDataHelper.setIsLoaded()
    }
}
