/*
 * Robolectric tests of the ad loaders run against the stub backend. A splash, the MapleHaze reward
 * video (adType 0) and the GDT full-screen video (adType 1) are loaded, shown, tapped and run
 * forward on the paused main looper. Each test then checks both the exact listener events the app
 * hears and the report lines the backend logs. Loader argument checks and no-fill failures are
 * asserted as "code|message" strings, and the callback adapters are driven directly.
 */
package ads

import ad.callback.AdCallbackAdapter
import ads.splash.SdkAdEventAdapter
import ads.splash.SdkSplashLoader
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.brirarix.ad.core.base.AdConfig
import com.brirarix.ad.mediation.base.IMAdListener
import com.brirarix.ad.mediation.base.KMAd
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener
import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoLoaderListener
import com.brirarix.ad.mediation.rewardvideo.MRewardVideo
import com.brirarix.ad.mediation.rewardvideo.MRewardVideoLoadParam
import com.brirarix.ad.mediation.splash.IMSplashAdLoaderListener
import com.brirarix.ad.mediation.splash.MSplashAd
import com.brirarix.ad.mediation.splash.MSplashLoadParam
import interstitial.InterstitialAdController
import io.MapleHazeRewardVideo
import io.RewardVideoLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.VideoAdPlayer
import rewardvideo.RewardVideoAd2
import testsupport.StubBackend
import testsupport.awaitLog
import testsupport.waitUntil
import java.lang.ref.WeakReference
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdLoadersTest {
    /**
     * A fully set-up activity serves both as the load context and as the window whose content
     * frame the shown ads' views are tapped in.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Events are kept in arrival order, and each test asserts the exact sequence. JUnit builds a
     * fresh instance for each test, so every test starts with an empty list.
     */
    private val heard = mutableListOf<String>()

    /** Records what the app hears from a shown ad. */
    private val adListener = object : IMRewardVideoListener {
        override fun onADExpose() { heard += "expose" }
        override fun onADClick() { heard += "click" }
        override fun onADClose() { heard += "close" }
        override fun onVideoComplete() { heard += "complete" }
        override fun onReward(param: Bundle) { heard += "reward:" + param.getBoolean("reward_valid") }
    }

    /**
     * Collects whatever the loader reports through its listener. Idling the main looper first lets
     * callbacks posted there run before the pair is returned.
     */
    private fun loadSplash(codeId: String, param: MSplashLoadParam?): Pair<List<MSplashAd>, List<String>> {
        val ads = mutableListOf<MSplashAd>()
        val failures = mutableListOf<String>()
        // codeId is the third config value that the loader checks; an empty string is rejected as
        // a missing sdkCodeId.
        SdkSplashLoader(AdConfig("HL", "app-1", codeId)).loadAd(param, object : IMSplashAdLoaderListener {
            override fun onAdLoadSuccess(loaded: List<MSplashAd>) { ads += loaded }
            override fun onAdLoadFail(code: String, msg: String) { failures += "$code|$msg" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return ads to failures
    }

    /**
     * adType picks the SDK path: the tests show 0 yields a MapleHazeRewardVideo and 1 yields a
     * RewardVideoAd2.
     */
    private fun loadRewardVideo(codeId: String, adType: Int): Pair<List<MRewardVideo>, List<String>> {
        val ads = mutableListOf<MRewardVideo>()
        val failures = mutableListOf<String>()
        RewardVideoLoader(AdConfig("FL", "app-1", codeId), adType).loadAd(MRewardVideoLoadParam(activity), object : IMRewardVideoLoaderListener {
            override fun onAdLoadSuccess(loaded: List<MRewardVideo>) { ads += loaded }
            override fun onAdLoadFail(code: String, msg: String) { failures += "$code|$msg" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return ads to failures
    }

    /**
     * Clicks the content frame's last child, which is the one drawn on top; the tests expect the
     * shown ad's view to be there.
     */
    private fun tapAd() = activity.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1).performClick() }

    /**
     * Waits for a report line carrying the ad tag and this action. codeId must appear between
     * commas in extra, so ",rv-1," cannot match inside an id such as "rv-10".
     */
    private fun awaitReport(codeId: String, action: String) =
        StubBackend.server.awaitLog { it["tag"] == KMAd.REPORT_TAG && it["msg"] == action && it["extra"].orEmpty().contains(",$codeId,") }

    @Test
    fun splashLoadsShowsAndEndsWhenItsTimeRunsOut() {
        // The stub backend is needed here so the show and click reports awaited below have
        // somewhere to arrive.
        StubBackend.use()
        val (ads, failures) = loadSplash("splash-1", MSplashLoadParam(activity))
        assertEquals(emptyList<String>(), failures)
        val splash = ads.single()
        splash.setAdListener(adListener)
        val container = FrameLayout(activity).also { activity.setContentView(it) }

        splash.showSplash(container)
        // The click comes before any time passes. The five seconds of looper time that follow let
        // the splash end on its own, which adds the final close.
        container.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        // The order matters: expose on show, click from the tap, and close when the time runs out.
        assertEquals(listOf("expose", "click", "close"), heard)
        awaitReport("splash-1", "show")
        awaitReport("splash-1", "click")
    }

    @Test
    fun splashLoaderChecksParamThenContextThenCodeIdAndPassesOnNoFill() {
        // Each bad input gives exactly one failure whose code and message are the same text. The
        // calls follow the check order in the test's name: null param, null context, empty code
        // id, then an id that gets no fill.
        assertEquals(listOf("Param是null|Param是null"), loadSplash("splash-2", null).second)
        assertEquals(listOf("context是null|context是null"), loadSplash("splash-2", MSplashLoadParam(null)).second)
        assertEquals(listOf("sdkCodeId是null|sdkCodeId是null"), loadSplash("", MSplashLoadParam(activity)).second)
        assertEquals(listOf("no fill: s-nofill|no fill: s-nofill"), loadSplash("s-nofill", MSplashLoadParam(activity)).second)
    }

    @Test
    fun mapleHazeRewardVideoPlaysRewardsAndCloses() {
        StubBackend.use()
        // single() fails the test unless exactly one ad was loaded.
        val video = loadRewardVideo("rv-1", 0).first.single() as MapleHazeRewardVideo
        video.setAdListener(adListener)

        video.showRewardVideo(activity)
        // The first tap gives the click. The three seconds that follow let the video complete and
        // grant the reward, and the second tap leads to the close.
        tapAd()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        tapAd()

        assertEquals(listOf("expose", "click", "complete", "reward:true", "close"), heard)
        listOf("show", "click", "video_finished", "video_cbok", "video_closed").forEach { awaitReport("rv-1", it) }
        // A MapleHaze no-fill reports 204 as both the code and the message.
        assertEquals(listOf("204|204"), loadRewardVideo("rv-nofill", 0).second)
    }

    @Test
    fun gdtFullScreenVideoIsTheOtherRewardPath() {
        StubBackend.use()
        val video = loadRewardVideo("gdt-1", 1).first.single() as RewardVideoAd2
        video.setAdListener(adListener)

        video.showRewardVideo(activity)
        // With no tap before the wait, no click is expected; the single tap afterwards produces
        // the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        tapAd()

        // Unlike the MapleHaze path, this path hears completion but no reward event.
        assertEquals(listOf("expose", "complete", "close"), heard)
        listOf("show", "video_finished", "video_closed").forEach { awaitReport("gdt-1", it) }
        // Here the code and the message differ: the code is 5004 and the message names the code
        // id.
        assertEquals(listOf("5004|no fill: gdt-nofill"), loadRewardVideo("gdt-nofill", 1).second)
    }

    @Test
    fun adaptersRouteEachSdkCallbackToItsAd() {
        val config = AdConfig("BD", "app-1", "code-9")
        val player = VideoAdPlayer(config, 0L, "req-9").also { it.setAdListener(adListener) }
        // No backend is set up here; each adapter is called directly and must turn its SDK
        // callback into the matching listener event.
        AdCallbackAdapter(player).playCompletion()
        val interstitial = InterstitialAdController(config, 0L, "req-9").also { it.setAdListener(adListener) }
        // Kind 6 maps the exposed and clicked callbacks onto the interstitial's expose and click
        // events.
        SdkAdEventAdapter(interstitial, 6).onADExposed()
        SdkAdEventAdapter(interstitial, 6).onADClicked()
        assertEquals(listOf("complete", "expose", "click"), heard)

        val shakeView = FrameLayout(activity)
        // Given only a weak reference to a view, onDismiss hides that view, leaving it GONE.
        AdCallbackAdapter(WeakReference<ViewGroup>(shakeView)).onDismiss()
        assertEquals(View.GONE, shakeView.visibility)
    }
}
