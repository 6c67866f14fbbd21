/*
 * Robolectric tests for the video player. In the first test a ShadowMediaPlayer script drives the
 * table-screen activity's player through preparation, a buffering stall, the skip notice and
 * completion, as main-looper time is advanced. The second test calls the player's media callbacks
 * directly and checks what the state, info and error listeners hear, then checks that
 * VideoSizeHandler crops the video to fill the view.
 */
package app.video

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.adrequest.PlayerError
import app.playerview.PlayerView
import app.playerview.VideoSizeHandler
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.TableScreenPortraitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @Test
    fun theTableScreenAdPlaysItsVideoToTheEndAndMaySkipAfterFiveSeconds() {
        val url = "https://cdn.ad.example/table.mp4"
        // The script is an 8000 ms clip that takes 200 ms to prepare and stalls for 500 ms at the
        // 1000 ms mark.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(8000, 200).apply { scheduleBufferUnderrunAtOffset(1000, 500) })
        val screen = Robolectric.buildActivity(TableScreenPortraitActivity::class.java, Intent().putExtra("video_url", url)).setup().get()
        val player = screen.d.player
        val heard = mutableListOf<PlayerInfo>()
        player.infoListener = PlayerInfoListener { heard += it }
        val looper = shadowOf(Looper.getMainLooper())

        // 300 ms is past the 200 ms preparation, so the player is prepared and playing.
        looper.idleFor(Duration.ofMillis(300))
        assertTrue(player.state == PlayerState.PREPARED && player.mediaPlayer.isPlaying)
        // At 5000 ms in total, the stall has produced a start and an end of buffering, the page
        // timer has stopped and the skip has been announced.
        looper.idleFor(Duration.ofMillis(4700))
        assertEquals(listOf(PlayerInfo.BUFFERING_START, PlayerInfo.BUFFERING_END), heard)
        assertFalse(screen.page.timerRunning)
        assertTrue(ShadowLog.getLogsForTag("TableScreenWebViewUtil").any { it.msg == "RewardVideo.notifyAdSkip:true" })
        // 9000 ms in total is past the 8000 ms clip plus the 500 ms stall, so playback has
        // completed.
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals(PlayerState.COMPLETED, player.state)
    }

    @Test
    fun otherInfoIsNotBufferingErrorsAreHeardAndCenterCropFillsTheView() {
        val player = VideoPlayer()
        val heard = mutableListOf<Any>()
        player.stateListener = PlayerStateListener { _, state -> heard += state }
        player.infoListener = PlayerInfoListener { heard += it }
        player.errorListener = PlayerErrorListener { _, error: PlayerError -> heard += "error ${error.what}/${error.extra}" }
        // An info code of 3 is not a buffering code, so the info listener hears nothing from it.
        player.onInfo(player.mediaPlayer, 3, 0)
        player.onError(player.mediaPlayer, 1, -1004)
        // An error first moves the state to ERROR and then hands what and extra to the error
        // listener.
        assertEquals(listOf(PlayerState.ERROR, "error 1/-1004"), heard)

        val view = PlayerView(ApplicationProvider.getApplicationContext<Context>()).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        player.sizeListener = VideoSizeHandler(view)
        // A 1920x1080 video in a 1080x1920 view is scaled until its height fills 1920, so the
        // mapped width overflows 1080 instead of leaving bars.
        player.onVideoSizeChanged(player.mediaPlayer, 1920, 1080)
        val picture = RectF(0f, 0f, 1080f, 1920f).also { view.transformMatrix.mapRect(it) }
        assertEquals(1920f, picture.height(), 1f)
        assertTrue(picture.width() > 1080f)
    }
}
