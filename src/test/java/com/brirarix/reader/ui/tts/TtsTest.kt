/*
 * Tests reading books aloud through BookTtsManager with Robolectric's speech engine shadow, which
 * records each spoken string. listen() gives every test a fresh backend with one two-chapter book,
 * resets speed, voice and timer, and registers a listener that writes each callback into events.
 * It also clears the playing state. A test picks a chapter through ChapterPlaybackState and then
 * reports the engine ready itself. After that, spoken() shows the text in order and events shows
 * the reported state.
 */
package com.brirarix.reader.ui.tts

import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.tts.BookTtsManager
import com.brirarix.quge.R
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.ui.tts.dialog.TTSChapterDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSDownloadDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSSoundSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSSpeedSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSTimerDialogFragment
import com.brirarix.reader.vip.VipBuyActivity
import model.SoundType
import model.SpeedType
import model.TimerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import pc.BookNavigator
import pd.NavigationSource
import pe.TtsOptionType
import qe.TtsStatusListener
import stubserver.StubBook
import stubserver.addBook
import stubserver.books
import testsupport.StubBackend
import testsupport.awaitEvent
import testsupport.nextStarted
import testsupport.startNext
import testsupport.rows
import testsupport.texts
import testsupport.waitUntil
import ttsplayback.ChapterPlaybackState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import stubserver.users

@RunWith(RobolectricTestRunner::class)
class TtsTest {
    /**
     * Callbacks are kept in arrival order as short strings, so tests can assert on them with
     * containsAll or with prefix checks.
     */
    private val events = mutableListOf<String>()
    private val listener = object : TtsStatusListener {
        override fun onDurationChanged(duration: Int) { events += "duration $duration" }
        override fun onSpeakingStatusChanged() { events += "speaking ${BookTtsManager.isSpeaking}" }
        override fun onPlaybackProgress(duration: Int, elapsed: Int) { events += "progress $elapsed/$duration" }
        override fun onSpeedChanged(index: Int) { events += "speed $index" }
        // Play-state changes are not recorded.
        override fun onPlayStateChanged(status: TtsOptionType) = Unit
    }
    private lateinit var book: StubBook

    @Before
    fun listen() {
        val server = StubBackend.use()
        server.books.clear()
        // The first chapter has two paragraphs split by a newline and the second chapter has one;
        // each paragraph is spoken as a separate string.
        book = server.addBook("听书", chapters = listOf("第一章" to "甲段甲段\n乙段乙段", "第二章" to "丙段丙段"))
        BookTtsManager.setSpeed(SpeedType.SPEED_1P0X)
        BookTtsManager.setSoundType(SoundType.DU_XIAO_YAO)
        BookTtsManager.setTimer(TimerType.DISABLE)
        BookTtsManager.addStatusChangeListener(listener)
        ChapterPlaybackState.clearPlayingState()
    }

    private fun spoken(): List<String> =
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).spokenTextList }.orEmpty()

    /** The speech engine (Robolectric's), once made, reports itself ready. */
    private fun engineReady() {
        waitUntil { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        // Reports success through the init listener the engine was created with, which lets speech
        // begin.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    /** Starts listening at chapter chapterId; the engine reports itself ready. */
    private fun startListening(chapterId: Int) {
        // Sets the position to the start of the chosen chapter, then waits for the engine and
        // reports it ready.
        ChapterPlaybackState.setCurrent(book.id, chapterId, 0)
        engineReady()
    }

    @Test
    fun engineReadsTheChapterParagraphsThenTheNextChapterAndReportsItsState() {
        startListening(chapterId = 1)
        // Both paragraphs of chapter 1 are spoken, then chapter 2 follows with no further call.
        waitUntil { spoken() == listOf("甲段甲段", "乙段乙段", "丙段丙段") }
        waitUntil { !BookTtsManager.isSpeaking }
        assertEquals(1, ChapterPlaybackState.currentChapter)
        // Chapter 1's two paragraphs give duration 2, and progress 0/2 then 1/2, between speaking
        // true and speaking false.
        assertTrue(events.containsAll(listOf("duration 2", "speaking true", "progress 0/2", "progress 1/2", "speaking false")))
        // The played chapter has been saved at its file path.
        assertTrue(java.io.File(he.FilePathUtils.chapterPath(book.id, 1)).exists())
    }

    private fun <F : DialogFragment> show(activity: FragmentActivity, dialog: F): F {
        dialog.show(activity.supportFragmentManager, null)
        // Waits until the dialog has created its view, so callers can look up its rows.
        waitUntil { dialog.view != null }
        return dialog
    }

    private fun tapRow(list: RecyclerView, text: String) {
        val rows = list.rows()
        // Clicks the first row whose texts contain the given string.
        list.getChildAt(rows.indexOfFirst { it.contains(text) }).performClick()
        waitUntil { true }
    }

    @Test
    fun sheetsSetSpeedVoiceAndSleepTimerTheChapterListPlaysTheTappedChapterAndTheOfferFollowsTheConfig() {
        startListening(chapterId = 2)
        // Starting at chapter 2 speaks only its single paragraph.
        waitUntil { spoken() == listOf("丙段丙段") }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val chapters = show(activity, TTSChapterDialogFragment())
        val chapterList = chapters.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Chapter 2 is marked 已下载 and chapter 1 is not.
        assertEquals(listOf(listOf("第一章"), listOf("第二章", "已下载")), chapterList.rows())
        tapRow(chapterList, "第一章")
        waitUntil { spoken().takeLast(2) == listOf("甲段甲段", "乙段乙段") }
        // Tapping a chapter plays it and closes the sheet.
        assertFalse(chapters.isAdded)

        val speed = show(activity, TTSSpeedSwitchDialogFragment())
        tapRow(speed.requireView().findViewById(R.id.recycler_view), SpeedType.SPEED_1P5X.title)
        assertEquals(SpeedType.SPEED_1P5X, BookTtsManager.currentSpeed())
        // 1.5x is reported as speed index 3.
        assertTrue("speed 3" in events)

        val voices = show(activity, TTSSoundSwitchDialogFragment())
        // Waits until every voice is listed; there is a single tab, 基础语音.
        waitUntil { voices.requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == SoundType.values().size }
        assertEquals(listOf("基础语音"), voices.binding.tabLayout.texts())
        tapRow(voices.requireView().findViewById(R.id.recycler_view), SoundType.DU_XIAO_MEI.title)
        assertEquals(SoundType.DU_XIAO_MEI, BookTtsManager.currentSoundType())

        // A three-paragraph text keeps the engine speaking while the timer is set.
        BookTtsManager.play("一段\n二段\n三段")
        val timer = show(activity, TTSTimerDialogFragment())
        tapRow(timer.requireView().findViewById(R.id.recycler_view), TimerType.MIN_30.title)
        assertEquals(TimerType.MIN_30, BookTtsManager.currentTimer())
        BookTtsManager.pause()
        BookTtsManager.resume()
        // After a pause and resume, advancing the main looper by 30 minutes fires the timer:
        // speech stops and the timer drops back to DISABLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        assertFalse(BookTtsManager.isSpeaking)
        assertEquals(TimerType.DISABLE, BookTtsManager.currentTimer())
        val closed = show(activity, TTSTimerDialogFragment())
        closed.requireView().findViewById<android.view.View>(R.id.close_view).performClick()
        // The close button dismisses the timer sheet.
        waitUntil { !closed.isAdded }

        // The download offer hides its VIP entry when the server's config says vipStatus 1.
        StubBackend.server.users.config["vipStatus"] = 1
        // The config is fetched again so the offer sheet reads vipStatus 1, which hides its VIP
        // entry and shows the price.
        runBlocking { config.AppConfigManager.fetchConfig() }
        val offer = show(activity, TTSDownloadDialogFragment())
        assertEquals(android.view.View.GONE, offer.requireView().findViewById<android.view.View>(R.id.open_vip_view).visibility)
        assertEquals("仅0.9元", offer.requireView().findViewById<android.widget.TextView>(R.id.price_view).text)
        // Set back so that other tests see the default.
        StubBackend.server.users.config["vipStatus"] = 0
    }

    @Test
    fun theReadersListenButtonOpensListeningWhoseControlsSeekUnlockRefreshAndGoBackToReading() {
        // bookId reads the field book, because a local value is not in scope inside its own
        // initializer.
        val book = object : yc.ChapterInfoHolder { override val bookId = book.id }
        BookNavigator.openReader(Robolectric.setupActivity(FragmentActivity::class.java), book, NavigationSource.BOOK_HISTORY)
        val reader = startNext() as BookReaderActivity
        // Waits for the reader to load the book before tapping listen.
        waitUntil { reader.viewModel.mBookBean != null }
        reader.findViewById<View>(R.id.listen_view).performClick()
        val detail = startNext() as TTSDetailActivity
        // Opening listening sets the current book before the engine is ready.
        assertEquals(book.bookId, ChapterPlaybackState.currentBook?.bookId)
        engineReady()
        waitUntil { "甲段甲段" in spoken() }
        BookTtsManager.pause()
        events.clear()
        detail.findViewById<View>(R.id.back_view).performClick()
        // With playback paused and events cleared, tapping back_view is followed by a progress
        // report at paragraph 0.
        assertTrue(events.any { it.startsWith("progress 0/") })

        detail.findViewById<View>(R.id.vip_view).performClick()
        assertEquals(VipBuyActivity::class.java.name, nextStarted(detail).component?.className)
        StubBackend.server.addBook("新的热书", hot = 99_999)
        detail.findViewById<View>(R.id.refresh_view).performClick()
        // The new book, with a hot count of 99,999, comes first after refresh.
        waitUntil { detail.findViewById<TextView>(R.id.books_view).text.startsWith("新的热书") }

        val offer = show(detail, TTSDownloadDialogFragment())
        offer.requireView().findViewById<View>(R.id.open_vip_view).performClick()
        // The offer's VIP entry reports click_vip_entrance with from tts_download to the server
        // and closes the sheet.
        StubBackend.server.awaitEvent("click_vip_entrance") { it["from"] == "tts_download" }
        assertFalse(offer.isAdded)

        detail.findViewById<View>(R.id.go_read_layout).performClick()
        assertEquals(BookReaderActivity::class.java.name, nextStarted(detail).component?.className)
        // Going back to reading starts the reader and finishes the listening page.
        assertTrue(detail.isFinishing)
    }
}
