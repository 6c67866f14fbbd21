/*
 * Drives the app's in-app web screens under Robolectric against StubBackend: the agreement browser
 * reached from settings, the correction-process page, the welfare tab on home, the welfare page's
 * bridge calls and the sheet page's touch handover. No real page runs, so each scenario takes the
 * WebView's Robolectric shadow and calls its WebViewClient, WebChromeClient and DownloadListener
 * by hand, then checks the screen around it. Messages the app pushes into a page are seen only
 * through the last script it evaluated. So clearDispatch must run between two awaitDispatch calls
 * that wait for the same event type, or the second wait passes on the stale script.
 */
package com.brirarix.reader.ui.web

import account.AccountManager
import adfree.AdFreeEvents
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.event.BriraRixEvents
import com.brirarix.quge.R
import com.brirarix.reader.pay.payment.AlipayPaymentActivity
import com.brirarix.reader.pay.payment.WXWithdrawalActivity
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.setting.openSettings
import com.jeremyliao.liveeventbus.LiveEventBus
import coroutine.AppScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSslErrorHandler
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import stubserver.pay
import stubserver.setWallet
import testsupport.StubBackend
import testsupport.allFragments
import testsupport.nextStarted
import testsupport.startAtHome
import testsupport.startNext
import testsupport.waitUntil
import utils.DensityUtils
import java.time.Duration

/** Home's welfare tab, once it shows. */
internal fun welfareTab(home: FragmentActivity): WebTabFragment {
    // Assigned inside the wait's predicate, so it is only read after waitUntil returns with a
    // match.
    lateinit var tab: WebTabFragment
    // Takes the first WebTabFragment among the activity's fragments and accepts it only once it is
    // resumed, so a tab that exists but is not yet shown keeps the loop waiting.
    waitUntil { home.allFragments().filterIsInstance<WebTabFragment>().firstOrNull()?.takeIf { it.isResumed }?.also { tab = it } != null }
    return tab
}

@RunWith(RobolectricTestRunner::class)
class WebTest {
    /**
     * Gives every WebView in this class direct access to the Robolectric shadow that records its
     * loads, scripts, clients and history.
     */
    private val WebView.shadow: ShadowWebView get() = shadowOf(this)

    /**
     * Matches only the prefix of the client-dispatch call with the quoted type, so any payload
     * after the type is allowed; only the most recent evaluated script is checked, so a dispatch
     * that a later evaluation replaced is never seen.
     */
    private fun WebView.awaitDispatch(type: String) =
        waitUntil { shadow.lastEvaluatedJavascript.orEmpty().contains("__client_dispatch__(\"$type\"") }

    /**
     * Evaluating an empty script makes the shadow's last evaluated script empty, which clears the
     * way for a later awaitDispatch.
     */
    private fun WebView.clearDispatch() = evaluateJavascript("", null)

    /**
     * Maps each query name to its first value; associateWith keeps the order in which the names
     * are iterated, which the key-order check after logout in the welfare-tab test relies on.
     */
    private fun query(url: String?): Map<String, String> = Uri.parse(url).let { uri -> uri.queryParameterNames.associateWith { uri.getQueryParameter(it)!! } }

    @Test
    fun aboutOpensTheAgreementsInTheInAppBrowserWithTitleProgressCloseAndSslRefusal() {
        StubBackend.use()
        openSettings(startAtHome(R.id.home_mine)).findViewById<View>(R.id.about_layout).performClick()
        val about = startNext()
        about.findViewById<View>(R.id.agreement_layout).performClick()
        val agreement = startNext() as SimpleWebViewActivity
        val webView = agreement.findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as WebView
        // The user agreement is loaded from the plain-HTTP web host, while the privacy page later
        // comes from a different host.
        assertEquals("http://web.app.example/agreements/user.html", webView.shadow.lastLoadedUrl)
        // The JsBridge must be registered under the name Android, the same name the other
        // scenarios use to fetch it.
        assertTrue(webView.shadow.getJavascriptInterface("Android") is JsBridge)
        assertFalse(webView.settings.allowFileAccess)
        // The dark mask over the page stays hidden in day mode; the night-mode half of this test
        // expects it shown.
        assertFalse(agreement.binding.maskBgView.isShown)

        val bar = agreement.findViewById<ProgressBar>(R.id.progress_bar)
        // Page start comes first so the progress bar is in its loading state before progress
        // arrives.
        webView.shadow.webViewClient.onPageStarted(webView, webView.url!!, null)
        webView.shadow.webChromeClient!!.onProgressChanged(webView, 60)
        // At 60 the bar is visible and shows exactly the reported value.
        assertTrue(bar.isShown && bar.progress == 60)
        webView.shadow.webChromeClient!!.onProgressChanged(webView, 100)
        // Reaching 100 hides the bar.
        assertFalse(bar.isShown)
        webView.shadow.webViewClient.onPageFinished(webView, webView.url!!)
        // After the page finishes, the toolbar shows the WebView's own title.
        assertEquals(webView.title, agreement.findViewById<TextView>(R.id.toolbar_title).text)
        // Robolectric builds the SslErrorHandler here, and its shadow records whether cancel was
        // called.
        val handler = Shadow.newInstanceOf(SslErrorHandler::class.java)
        // A null SslError is enough, since the page is expected to refuse every certificate error
        // by cancelling.
        webView.shadow.webViewClient.onReceivedSslError(webView, handler, null as SslError?)
        assertTrue(Shadow.extract<ShadowSslErrorHandler>(handler).wasCancelCalled())
        // Status-bar inset of 63 px at the top, applied to the activity's root view next.
        val bars = WindowInsetsCompat.Builder().setInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 63, 0, 0)).build()
        ViewCompat.dispatchApplyWindowInsets(agreement.binding.root, bars)
        // The toolbar is pushed down by exactly the status-bar height: 63 px inset gives a 63 px
        // top margin.
        assertEquals(63, (agreement.binding.toolbarLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        agreement.findViewById<View>(R.id.close_view).performClick()
        assertTrue(agreement.isFinishing)

        // Switching the resource qualifiers to night affects the activity started afterwards, so
        // only the privacy page sees it.
        RuntimeEnvironment.setQualifiers("+night")
        about.findViewById<View>(R.id.privacy_layout).performClick()
        val privacy = startNext() as SimpleWebViewActivity
        val privacyView = privacy.findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as WebView
        assertEquals("http://app-web.example/agreements/privacy.html", privacyView.shadow.lastLoadedUrl)
        // In night mode the mask over the page is shown, unlike the day-mode agreement page above.
        assertTrue(privacy.binding.maskBgView.isShown)
    }

    @Test
    fun theCorrectionProcessPageLoadsWithTheEnvParamsGoesBackThroughItsHistoryAndHearsTheClientEvents() {
        StubBackend.use()
        openSettings(startAtHome(R.id.home_mine)).findViewById<View>(R.id.user_info_collection).performClick()
        startNext().findViewById<View>(R.id.process_view).performClick()
        val page = startNext() as FragmentActivity
        // The process page hosts exactly one WebViewFragment; single() fails if there are none or
        // several.
        val fragment = page.allFragments().filterIsInstance<WebViewFragment>().single()
        val web = fragment.webView.shadow
        val account = AccountManager.instance.currentAccount()!!
        // The path is compared without its query, which is checked on the next line as a map.
        assertEquals("https://h5.app.example/info-corrected/process", web.lastLoadedUrl.substringBefore('?'))
        // The page URL carries exactly these four parameters: the signed-in user's id and token,
        // web_ver 1 and the package name.
        assertEquals(mapOf("user" to account.userId, "token" to account.token, "web_ver" to "1", "pkg" to "com.brirarix.quge"), query(web.lastLoadedUrl))
        assertTrue(fragment.binding.toolbarLayout.isShown)
        // The page, with the bridge, loads no plain-HTTP content into its secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, fragment.webView.settings.mixedContentMode)
        assertEquals(page.getString(R.string.user_using_process_info), fragment.binding.toolbarTitle.text)
        // A title that looks like a URL is ignored, and the fixed title from the string resource
        // stays.
        web.webChromeClient!!.onReceivedTitle(fragment.webView, "http://h5.app.example/x")
        assertEquals(page.getString(R.string.user_using_process_info), fragment.binding.toolbarTitle.text)

        // A shared (hybrid) page stays under its loading cover until it has nearly loaded.
        web.webChromeClient!!.onProgressChanged(fragment.webView, 80)
        // At 80 the loading cover is still shown.
        assertTrue(fragment.binding.emptyView.isShown)
        // By 90 the cover is gone, so the threshold lies between these two values.
        web.webChromeClient!!.onProgressChanged(fragment.webView, 90)
        assertFalse(fragment.binding.emptyView.isShown)

        // An APK download from the page is handed to an ACTION_VIEW intent for the same URL
        // instead of being fetched in the WebView.
        web.downloadListener.onDownloadStart("https://h5.app.example/app.apk", "", "", "application/vnd.android.package-archive", 10)
        val browser = nextStarted(page)
        assertEquals(Intent.ACTION_VIEW to "https://h5.app.example/app.apk", browser.action to browser.dataString)

        val view = fragment.webView
        // Posting on vip_status_change makes the page receive an auth dispatch.
        LiveEventBus.get<String>("vip_status_change").post("alipay")
        view.awaitDispatch("auth")
        // Logging out, the ad-free flag turning true and a VIP status emission each make the page
        // receive a refresh dispatch.
        AccountManager.instance.logout()
        view.awaitDispatch("refresh")
        // Cleared because the same refresh type is awaited again next.
        view.clearDispatch()
        AdFreeEvents.adFreeEvent.value = true
        view.awaitDispatch("refresh")
        view.clearDispatch()
        // The emit suspends, so it runs in a coroutine on AppScope rather than in the test body.
        AppScope.launch { BriraRixEvents.Global.vipStatusFlow.emit(Unit) }
        view.awaitDispatch("refresh")

        // Two history entries give the WebView somewhere to go back to.
        web.pushEntryToHistory("https://h5.app.example/info-corrected/process")
        web.pushEntryToHistory("https://h5.app.example/info-corrected/step2")
        page.onBackPressedDispatcher.onBackPressed()
        // The first back press goes back one page in the WebView and leaves the activity open.
        assertEquals(1, web.goBackInvocations)
        assertFalse(page.isFinishing)
        // With the WebView's history used up, the next back press finishes the activity.
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun theWelfareTabLoadsWhenShownRefreshesOnPullGoesBackAndReloadsForAnotherAccount() {
        StubBackend.use()
        val home = startAtHome(R.id.home_book_welfare)
        val tab = welfareTab(home)
        val web = tab.binding.webView.shadow
        val account = AccountManager.instance.currentAccount()!!
        // The tab loads its page after it is shown, so the test waits for a loaded URL.
        waitUntil { web.lastLoadedUrl != null }
        assertEquals("https://h5.app.example/welfare", web.lastLoadedUrl.substringBefore('?'))
        val params = query(web.lastLoadedUrl)
        // Reads the four shared parameters in a fixed order, so a missing one shows up as null in
        // the list.
        assertEquals(listOf(account.userId, account.token, "1", "com.brirarix.quge"), listOf("user", "token", "web_ver", "pkg").map(params::get))
        // The welfare page also gets the status bar height; only a non-negative integer is
        // required.
        assertTrue(params.getValue("status_bar").toInt() >= 0)

        // Pull to refresh reloads the page; the spinner stops once the page has nearly loaded.
        val refresh = tab.binding.refreshLayout
        // Set first so that turning the spinner off can be seen afterwards.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // One pull makes exactly one reload.
        assertEquals(1, web.reloadInvocations)
        // Progress 95 counts as nearly loaded and stops the spinner.
        web.webChromeClient!!.onProgressChanged(tab.binding.webView, 95)
        assertFalse(refresh.isRefreshing)

        web.pushEntryToHistory("https://h5.app.example/welfare")
        web.pushEntryToHistory("https://h5.app.example/welfare/rules")
        // On the home screen, back goes back once in the tab's WebView history and does not close
        // home.
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(home.isFinishing)

        // Shown again, the page hears that tasks may have been done meanwhile.
        tab.binding.webView.clearDispatch()
        // Leaving for the shelf tab and coming back to welfare sends task-completed into the page.
        home.findViewById<View>(R.id.home_book_shelf).performClick()
        home.findViewById<View>(R.id.home_book_welfare).performClick()
        tab.binding.webView.awaitDispatch("task-completed")

        AccountManager.instance.logout()
        // Logout reloads the page without the token.
        waitUntil { !web.lastLoadedUrl.contains("token=") }
        // Logged out, only status_bar, web_ver and pkg remain, in that order; user and token are
        // gone.
        assertEquals(listOf("status_bar", "web_ver", "pkg"), query(web.lastLoadedUrl).keys.toList())
    }

    @Test
    fun theWelfarePageBridgeReachesPaymentWithdrawalLoginSheetAndTaskVideo() {
        val server = StubBackend.use()
        val home = startAtHome(R.id.home_book_welfare)
        val tab = welfareTab(home)
        val bridge = tab.binding.webView.shadow.getJavascriptInterface("Android") as JsBridge

        // The JSON argument is passed through unchanged as the pay_info extra of the Alipay
        // payment screen.
        bridge.pay("alipay", "{\"id\":3}")
        assertEquals(AlipayPaymentActivity::class.java.name to "{\"id\":3}", nextStarted(home).let { it.component?.className to it.getStringExtra("pay_info") })
        // A wechat withdrawal opens WXWithdrawalActivity; only the screen class is checked, not
        // its extras.
        bridge.withdraw("wechat", "{\"level_id\":1}")
        assertEquals(WXWithdrawalActivity::class.java.name, nextStarted(home).component?.className)
        bridge.login()
        assertEquals(LoginActivity::class.java.name, nextStarted(home).component?.className)

        // The rules sheet: a page that drags with the sheet from its top, its downloads in the browser.
        bridge.openDialog("https://h5.app.example/welfare/rules")
        lateinit var sheet: WebViewBottomSheetDialog
        // The sheet fragment can exist before its dialog does, so the wait also needs the dialog
        // to be created.
        waitUntil { home.allFragments().filterIsInstance<WebViewBottomSheetDialog>().firstOrNull()?.also { sheet = it }?.dialog != null }
        // The sheet's page is a TouchInterceptWebView, the view whose touch handover the last test
        // checks.
        val sheetView = sheet.dialog!!.findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as TouchInterceptWebView
        assertEquals("https://h5.app.example/welfare/rules", sheetView.shadow.lastLoadedUrl)
        // Downloads started inside the sheet also go out as an intent for the same URL.
        sheetView.shadow.downloadListener.onDownloadStart("https://h5.app.example/a.apk", "", "", "", 1)
        assertEquals("https://h5.app.example/a.apk", nextStarted(home).dataString)

        // A task page opened by the welfare page plays the task's video; its gold comes back to both pages and the wallet.
        server.pay.taskAwards["task-7"] = 30
        server.setWallet(AccountManager.instance.currentAccount()!!.userId, 0, 100)
        bridge.openPage("https://h5.app.example/welfare/video", "看视频")
        // Lets the posted work from openPage run before the next started activity is taken.
        shadowOf(Looper.getMainLooper()).idle()
        val taskPage = startNext() as FragmentActivity
        val taskFragment = taskPage.allFragments().filterIsInstance<WebViewFragment>().single()
        // The title passed to openPage becomes the toolbar title of the task page.
        assertEquals("看视频", taskFragment.binding.toolbarTitle.text)
        val task = taskFragment.webView
        (task.shadow.getJavascriptInterface("Android") as JsBridge).watchRewardVideo("task-7", "code-1")
        // Waits until something beyond the page's own layout has been added to the activity's
        // content view.
        waitUntil { taskPage.findViewById<ViewGroup>(android.R.id.content).childCount > 1 }
        // Advances the main looper's clock by three seconds so that delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        task.awaitDispatch("video-more-completed")
        // The failure message is the evaluated script itself, which shows what was sent instead of
        // the award of 30.
        assertTrue(task.shadow.lastEvaluatedJavascript, task.shadow.lastEvaluatedJavascript.contains("{\"award\":30}"))
        // The toast's text carries the same 30 as the task award.
        assertEquals("已获得 30 金币", ShadowToast.getTextOfLatestToast())
        // The welfare tab's page is told too, not only the task page.
        tab.binding.webView.awaitDispatch("task-completed")
        home.findViewById<View>(R.id.home_mine).performClick()
        // The mine tab's gold count ends at 130, the wallet's 100 plus the 30 award.
        waitUntil { home.findViewById<TextView>(R.id.gold_num)?.text == "130" }
    }

    @Test
    fun theSheetsPageLetsItsParentDragOnlyFromTheTopBand() {
        val context = RuntimeEnvironment.getApplication()
        val asked = mutableListOf<Boolean>()
        // The parent records each requestDisallowInterceptTouchEvent flag instead of acting on it.
        val sheet = object : FrameLayout(context) {
            override fun requestDisallowInterceptTouchEvent(disallow: Boolean) { asked += disallow }
        }
        val page = TouchInterceptWebView(context).also(sheet::addView)
        // Sends an ACTION_DOWN at x 10 and the given y straight to the page's intercept check.
        fun down(y: Float) = page.onInterceptTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10f, y, 0))
        // One pixel above the 56 dp band edge, then one pixel below it.
        down(DensityUtils.dpToPx(56).toFloat() - 1)
        down(DensityUtils.dpToPx(56).toFloat() + 1)
        // Above the edge the page lets the parent intercept, so the sheet can drag; below it the
        // page keeps the touch.
        assertEquals(listOf(false, true), asked)
    }
}
