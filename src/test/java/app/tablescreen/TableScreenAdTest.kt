/*
 * Robolectric tests for the table-screen ad: binding it to an on-screen view, handling clicks by
 * landing page or by deep link, the early-close popup, and the web-view impression and click-track
 * callbacks. Reports go to the stub backend and are awaited there. Started activities are read
 * from the shadow application's queue. The boundAd helper has to run before each click test,
 * because binding produces the first events and wires the click listener that the tests check.
 */
package app.tablescreen

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.adrequest.TanxAdSlot
import app.bean.AdInfo
import app.click.BrowserAdCache
import app.expose.ExposeListener
import app.webview.ClickTrackCallback
import app.webview.ImpRequestCallback
import app.webview.WebViewAdOwner
import com.alimm.tanx.core.ad.ad.template.rendering.reward.TanxRewardAdView
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.TableScreenPortraitActivity
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.c_2
import com.alimm.tanx.core.ad.browser.TanxBrowserActivity
import com.brirarix.quge.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import reward.tablescreen.TableScreenRunnable
import stubserver.ads
import testsupport.StubBackend
import testsupport.awaitEvent
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class TableScreenAdTest {
    /**
     * A single activity per test instance hosts the ad views and supplies the package manager and
     * the application whose started intents are inspected.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun slot(id: String) = TanxAdSlot().apply { pid = "pid-$id"; slotId = "slot-$id"; reqId = "req-$id"; adType = 3 }

    /** A table-screen ad bound to a view on screen; its clicks are added to clicked. */
    private fun boundAd(id: String, clicked: MutableList<TableScreenAd>): TableScreenAd {
        val ad = TableScreenAd(slot(id))
        // The click track URL carries click=<id>, so waitUntil can find this ad's hit among the
        // stub's trackHits.
        ad.adInfo = AdInfo().apply { trackUrls["click"] = listOf(StubBackend.server.baseUrl + "km_track/ad/track?click=$id") }
        val view = TanxRewardAdView(activity).also { activity.setContentView(it) }
        // The listener's lambda adds the ad it receives to clicked, which is how the tests check
        // that a click reached it.
        ad.bindRewardAdView(view, c_2 { _, clickedAd -> clicked += clickedAd })
        // Idling the main looper runs the work that binding posted, so the binding events can be
        // awaited straight after.
        shadowOf(Looper.getMainLooper()).idle()
        return ad
    }

    @Test
    fun clickOpensTheLandingPageReportsAndTracks() {
        val server = StubBackend.use()
        val clicked = mutableListOf<TableScreenAd>()
        val ad = boundAd("t1", clicked)
        // Binding reports into_method with method_name bindRewardVideoAdView, then a view-create
        // with code 0, then an exposure-monitor event.
        val into = server.awaitEvent("into_method") { it["pid"] == "pid-t1" }
        assertEquals("bindRewardVideoAdView", JSONObject(into["extra"]!!).getString("method_name"))
        server.awaitEvent("table_screen_view_create") { it["pid"] == "pid-t1" && it["code"] == "0" }
        server.awaitEvent("table_screen_exposure_monitor") { it["pid"] == "pid-t1" }

        // An empty deep link sends the click down the landing-page path.
        ad.onClick("https://landing.example/t1", "")

        val browser = shadowOf(activity.application).nextStartedActivity
        assertEquals(TanxBrowserActivity::class.java.name, browser.component?.className)
        assertEquals("https://landing.example/t1", browser.getStringExtra("url"))
        // The landing page draws a blank poster in place of the web view's default video poster.
        val page = Robolectric.buildActivity(TanxBrowserActivity::class.java, browser).setup().get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(1, shadowOf(page).webChromeClient!!.defaultVideoPoster!!.width)
        // The clicked ad's info is cached under its landing URL so the browser page can find it.
        assertEquals(ad.adInfo, BrowserAdCache.Holder.INSTANCE.urlAdMap["https://landing.example/t1"])
        assertEquals(listOf(ad), clicked)
        // A landing-page click is reported with arg3 "throughUrl", plus a landing_h5 event
        // carrying the URL, a hit on the click track URL and a click_track_request with code 0.
        server.awaitEvent("table_screen_click") { it["pid"] == "pid-t1" && it["arg3"] == "throughUrl" }
        val landing = server.awaitEvent("landing_h5") { it["req_id"] == "req-t1" }
        assertEquals("https://landing.example/t1", JSONObject(landing["extra"]!!).getString("h5Url"))
        waitUntil { server.ads.trackHits.any { it["click"] == "t1" } }
        server.awaitEvent("click_track_request") { it["pid"] == "pid-t1" && it["code"] == "0" }
    }

    @Test
    fun anInstalledAppTakesTheDeepLinkFirst() {
        val server = StubBackend.use()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("novelapp://book/7"))
        // Registering an activity for the deep-link intent makes it resolvable, which is what lets
        // the ad open the link instead of the landing page.
        shadowOf(activity.packageManager).addResolveInfoForIntent(link, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.novel"; name = "Open" }
        })
        val ad = boundAd("t2", mutableListOf())

        ad.onClick("https://landing.example/t2", "novelapp://book/7")

        // The started intent carries the deep link, and the click is reported with arg3 "deepLink"
        // after a deep_link_open event.
        assertEquals(Uri.parse("novelapp://book/7"), shadowOf(activity.application).nextStartedActivity.data)
        server.awaitEvent("deep_link_open") { it["req_id"] == "req-t2" }
        server.awaitEvent("table_screen_click") { it["req_id"] == "req-t2" && it["arg3"] == "deepLink" }
    }

    @Test
    fun closingEarlyAsksFirstThenFinishes() {
        val tableScreen = Robolectric.buildActivity(TableScreenPortraitActivity::class.java).setup().get()
        // Running the runnable directly, without a real countdown, must leave a confirmation popup
        // showing.
        TableScreenRunnable(tableScreen).run()
        val popup = tableScreen.k.popupWindow!!
        assertTrue(popup.isShowing)

        // Confirming both dismisses the popup and finishes the table-screen activity.
        popup.contentView.findViewById<View>(R.id.confirm_button).performClick()
        assertFalse(popup.isShowing)
        assertTrue(tableScreen.isFinishing)
    }

    @Test
    fun webViewTrackingCallbacksReportTheirResults() {
        val server = StubBackend.use()
        val owner = WebViewAdOwner(activity)
        // Both callbacks report under the slot's slotId ("slot-w1") as pid.
        val impression: ExposeListener = ImpRequestCallback(owner, slot("w1"))
        impression.onExposed("ok")
        impression.onError(404, "not found", "p=1")
        ClickTrackCallback(owner, slot("w1")).onError(500, "down", "p=2")

        server.awaitEvent("imp_request") { it["pid"] == "slot-w1" && it["code"] == "0" }
        val failed = server.awaitEvent("imp_request") { it["pid"] == "slot-w1" && it["code"] == "404" }
        // An impression failure repeats its code inside extra, but a click-track failure leaves
        // code out of extra.
        assertEquals("404", JSONObject(failed["extra"]!!).getString("code"))
        val click = server.awaitEvent("click_track_request") { it["pid"] == "slot-w1" && it["code"] == "500" }
        assertFalse(JSONObject(click["extra"]!!).has("code"))
    }
}
