/*
 * Robolectric tests that drive ad logging, the daily-count store, ad request callbacks, tracking
 * pings and the reward-video and image reporters against a stub backend. Each test calls
 * StubBackend.use() before touching the code under test, so what that code reports arrives at the
 * stub. The tests then wait for the matching remote log line or event with awaitLog and awaitEvent
 * rather than checking only once.
 */
package app.ad

import android.os.SystemClock
import app.adrequest.AdRequestCallback
import app.adrequest.TanxAdSlot
import app.bean.AdInfo
import app.expose.ExposeManager
import app.expose.ExposeRegistry
import app.webview.BaseAd
import loader.AdLoader
import model.AdResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.ImageMonitorReporter
import report.RewardVideoReporter
import result.Results
import storage.KvStore
import storage.StorageKey
import stubserver.ads
import testsupport.StubBackend
import testsupport.awaitEvent
import testsupport.awaitLog
import testsupport.waitUntil
import textformat.toTodayCountString
import track.TrackType

@RunWith(RobolectricTestRunner::class)
class AdReportingTest {
    /**
     * Each id lands in three fields with different prefixes, so an assertion can tell which field
     * a report used. For example, slot("r1") gives pid "pid-r1", slotId "slot-r1" and reqId
     * "req-r1", and adCount 2 later shows up as ad_count "2".
     */
    private fun slot(id: String) = TanxAdSlot().apply { pid = "pid-$id"; slotId = "slot-$id"; reqId = "req-$id"; adCount = 2 }

    @Test
    fun adLogLinesGoToTheRemoteAdLog() {
        val server = StubBackend.use()
        AdInitListener().success("GDT", "app-7")
        AdInitListener().fail("BD", "app-8", "no network")
        InterstitialLogger().log("page shown")

        // The success line joins the platform and appId under the 初始化 tag, and the failure line
        // below also appends the failure message after "msg:".
        server.awaitLog { it["tag"] == "KMLogAd_初始化" && it["msg"] == "初始化成功:平台:GDT,appId:app-7" }
        server.awaitLog { it["msg"] == "初始化失败:平台:BD,appId:app-8,msg:no network" }
        // The interstitial logger puts "[-1]" in front of the text it is given.
        server.awaitLog { it["tag"] == "KMLogAd_插页" && it["msg"] == "[-1]page shown" }
    }

    @Test
    fun dailyCountHoldsOnlyForToday() {
        val server = StubBackend.use()
        val key = StorageKey("key_ad_test_count")
        // With nothing stored, the default 3 is returned and also written back in today's stamped
        // form, as the next assertion checks.
        assertEquals(3, DailyLimitStore.getDailyCount(key, 3))
        assertEquals(3.toTodayCountString(), KvStore.mmkv.getString(key.key, null))
        DailyLimitStore.saveDailyCount(key, 5)
        assertEquals(5, DailyLimitStore.getDailyCount(key, 3))

        // Clearing the in-memory cache makes the next reads parse the KV strings written below,
        // instead of returning the cached 5.
        DailyLimitStore.countCache.clear()
        // A count stamped with another day is not honoured, so the default 3 comes back.
        KvStore.mmkv.putString(key.key, "Jan 1, 2001_9")
        assertEquals(3, DailyLimitStore.getDailyCount(key, 3))
        // Today's stamp followed by a count that is not a number ("9x") also falls back to 3 and
        // logs a NumberFormatException under todayIntToInt.
        KvStore.mmkv.putString(key.key, 9.toTodayCountString() + "x")
        assertEquals(3, DailyLimitStore.getDailyCount(key, 3))
        server.awaitLog { it["tag"] == "KMLogAd_" && it["msg"] == "todayIntToInt" && it["extra"].orEmpty().contains("NumberFormatException") }
    }

    @Test
    fun adRequestReportsSuccessNullAnswerAndError() {
        val server = StubBackend.use()
        val outcomes = mutableListOf<String>()
        val loadCallback = object : AdLoader.LoadCallback {
            override fun onSuccess(data: Any?) { outcomes += "success" }
            override fun error(code: Int, message: String?) { outcomes += "$code|$message" }
        }
        // The callback wraps loadCallback with the request id, the slot, the start time and the
        // scene "bookshelf", which is echoed in each report's extra.
        val request = AdRequestCallback(loadCallback, "req-r1", slot("r1"), SystemClock.elapsedRealtime(), "bookshelf")

        request.onSuccess(AdResponse())
        // A null answer is not passed on as success: loadCallback gets error 100023 with 服务端数据异常,
        // as the outcome list shows.
        request.onSuccess(null, "other")
        request.error(7, "timeout")

        assertEquals(listOf("success", "100023|服务端数据异常", "7|timeout"), outcomes)
        // The pid of an ad_request event is the slot's slotId ("slot-r1") and not its pid, while
        // req_id is the id passed to the callback.
        val success = server.awaitEvent("ad_request") { it["pid"] == "slot-r1" && it["code"] == "0" && it["req_id"] == "req-r1" }
        assertEquals("2" to "bookshelf", JSONObject(success["extra"]!!).let { it.getString("ad_count") to it.getString("scenes") })
        server.awaitEvent("ad_request") { it["pid"] == "slot-r1" && it["code"] == "100023" && it["req_id"] == "req-r1" }
        val error = server.awaitEvent("ad_request") { it["pid"] == "slot-r1" && it["code"] == "7" }
        assertEquals("bookshelf", JSONObject(error["extra"]!!).getString("scenes"))
    }

    @Test
    fun trackingPingsAreSentAndTheirOutcomesReported() {
        val server = StubBackend.use()
        val registry = ExposeRegistry.Holder.INSTANCE
        // One ping goes to the stub's track endpoint and one to port 1, which refuses the
        // connection, so one ping succeeds and one fails.
        val good = server.baseUrl + "km_track/ad/track?ping=t1"
        registry.track(AdInfo().apply { sessionId = "s-1" }, "req-t1", "pid-t1", TrackType.EXPOSE, listOf(good, "http://localhost:1/refused"), mapOf("from" to "test"))

        waitUntil { server.ads.trackHits.any { it["ping"] == "t1" } }
        // A successful ping reports code 0 with the pinged URL as params and the AdInfo's
        // sessionId as session, and the refused one reports code -1.
        val ok = server.awaitEvent("imp_request") { it["pid"] == "pid-t1" && it["code"] == "0" }
        assertEquals(good, JSONObject(ok["extra"]!!).getString("params"))
        assertEquals("s-1", ok["session"])
        server.awaitEvent("imp_request") { it["pid"] == "pid-t1" && it["code"] == "-1" }
        // Once both pings are done, the registry no longer holds any exposure keyed with this
        // request id.
        waitUntil { registry.exposures.keys.none { it.contains("req-t1") } }

        // ExposeManager writes an error's code into the Results.Item, and on success it marks the
        // item as reported.
        val item = Results.Item()
        ExposeManager(item).error(3, "refused")
        assertEquals(3, item.errorCode)
        ExposeManager(item).onSuccess("ok")
        assertTrue(item.reported)
    }

    @Test
    fun reportersFollowTheirRules() {
        val server = StubBackend.use()
        val ad = object : BaseAd(slot("v1"), "rewardVideo") {}
        // A real ad with 1 reports code 0 with its pid and req id, while a null ad with 0 reports
        // code 1 with an empty pid.
        RewardVideoReporter.reportViewCreate(ad, 1)
        RewardVideoReporter.reportViewCreate(null, 0)
        ImageMonitorReporter.reportImageLoad(41, false)

        server.awaitEvent("reward_video_view_create") { it["pid"] == "pid-v1" && it["code"] == "0" && it["req_id"] == "req-v1" }
        val failed = server.awaitEvent("reward_video_view_create") { it["code"] == "1" }
        assertEquals("", failed["pid"])
        val image = server.awaitEvent("image_monitor") { it["arg3"] == "41" }
        // reportImageLoad(41, false) puts 41 in arg3 and a loadPoint of "-1" in extra.
        assertEquals("-1", JSONObject(image["extra"]!!).getString("loadPoint"))
    }
}
