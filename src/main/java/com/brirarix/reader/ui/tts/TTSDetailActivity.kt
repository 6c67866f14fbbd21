/*
 * Shows a detail screen for text-to-speech playback of a book chapter. Launcher packs book,
 * chapter and page data into intent extras, and setupFromIntent reads them back on first creation
 * and on each later intent. The activity binds four UI components to parts of the layout binding
 * and registers itself with BookTtsManager as a status listener, passing each playback callback to
 * the action component. The nested listener classes let the action component open dialogs and the
 * recommend component leave the screen. Registration in onCreate is undone in onDestroy.
 */
package com.brirarix.reader.ui.tts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.sdk.TanxSdkManager.showDialogFragment
import theme.isDarkMode
import com.google.android.material.search.TTSDetailClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.quge.R
import com.brirarix.reader.databinding.ActivityTtsDetailBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.tts.component.TTSDetailActionInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailHeaderBookInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailRecommendComponent
import com.brirarix.reader.ui.tts.component.TTSDetailTitleComponent
import com.brirarix.reader.ui.tts.dialog.TTSChapterDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSDownloadDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSSoundSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSSpeedSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSTimerDialogFragment
import display.setEdgeToEdgeBarsDefault
import kotlinx.coroutines.launch
import ttsplayback.ChapterPlaybackState
import views.ViewHelper
import app.tts.BookTtsManager
import log.LogUtil
import pe.TtsOptionType
import qe.TtsStatusListener
import app.ui.callbacks.InsetsHandler
import app.ui.callbacks.DeferredProvider

class TTSDetailActivity : BaseActivity(R.layout.activity_tts_detail), TtsStatusListener {

    /**
     * Both entry points go through createIntent, so starting the activity and building an intent
     * for it always carry the same extras.
     */
    object Launcher {
        fun start(
            context: Context,
            bookName: String?,
            chapterName: String,
            from: String?,
            bookUuid: Int,
            chapterUuid: Int,
            currentPage: Int,
        ) {
            context.startActivity(
                createIntent(
                    context,
                    bookName,
                    chapterName,
                    from,
                    bookUuid,
                    chapterUuid,
                    currentPage
                )
            )
        }

        fun createIntent(
            context: Context,
            bookName: String?,
            chapterName: String,
            from: String?,
            bookUuid: Int,
            chapterUuid: Int,
            currentPage: Int,
        ): Intent {
            // These extra keys must match the ones read in setupFromIntent; a mismatched key falls
            // back to that method's defaults. CLEAR_TOP with SINGLE_TOP lets an existing instance
            // receive onNewIntent instead of a second copy being created, which is why onNewIntent
            // repeats the setup.
            return Intent(context, TTSDetailActivity::class.java).apply {
                putExtra("bundle_uuid", bookUuid)
                putExtra("bundle_text", chapterName)
                putExtra("bundle_name", bookName)
                putExtra("bundle_from", from)
                putExtra("bundle_chapter_id", chapterUuid)
                putExtra("bundle_page_idx", currentPage)
                putExtra("BaseActivity.INTENT_ANIMATION_TYPE", 2)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

    /**
     * Stays 0 (DEFAULT_VALUE) when no book id extra is supplied.
     */
    private var bookUuid = DEFAULT_VALUE
    private var bookName = ""
    /**
     * Starts at 1 and also serves as the getIntExtra fallback. An intent without a chapter extra
     * therefore keeps the previous value instead of resetting it: 1 on first launch, or whatever
     * an earlier intent set. currentPageIndex behaves the same way, starting from 0.
     */
    private var chapterId = 1
    private var currentPageIndex: Int = DEFAULT_VALUE

    private var fromSource = ""
    /**
     * Unsynchronized lazy, so only main-thread access is expected. The components are first
     * created inside setupFromIntent.
     */
    private val titleComponent by lazy(LazyThreadSafetyMode.NONE) {
        TTSDetailTitleComponent()
    }
    private val headerComponent by lazy(LazyThreadSafetyMode.NONE) {
        // The provider's result is cast, so any other returned type throws ClassCastException on
        // first access.
        DeferredProvider(this, 4)() as TTSDetailHeaderBookInfoComponent
    }
    private val actionComponent by lazy(LazyThreadSafetyMode.NONE) {
        TTSDetailActionInfoComponent(ActionDialogListener(this))
    }
    private val recommendComponent by lazy(LazyThreadSafetyMode.NONE) {
        TTSDetailRecommendComponent(RecommendNavListener(this))
    }

    /**
     * Binds to the first child of the content view. That child exists only after super.onCreate
     * has inflated the layout given to the BaseActivity constructor, so earlier access throws
     * IllegalArgumentException.
     */
    val binding: ActivityTtsDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        val contentRoot = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes \u9700\u8981\u7528 Activity(@LayoutRes int contentLayoutId) \u6784\u9020\u65b9\u6cd5\u521d\u59cb\u5316")
        ActivityTtsDetailBinding.bind(contentRoot)
    }

    private val logTag: String
        get() = "TTS_Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * 沉浸式状态栏
         */
        window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        ViewHelper.setInsetsPadding(binding.root, InsetsHandler(this, 5))
        // Paired with removeStatusListener in onDestroy, so callbacks stop arriving once the
        // activity is destroyed.
        BookTtsManager.addStatusChangeListener(this)
        LiveEventBus
            .get<Any>("book_manager_event")
            .observe(this) {
                lifecycleScope.launch {
                    binding.titleLayout.progressReadGold.updateAdStatus()
                }
            }
        binding.goReadLayout.setOnClickListener(TTSDetailClickListener(this, 25))
        // Runs last, after the binding, listener registration and click handler are in place.
        setupFromIntent(intent)
    }

    override fun onDestroy() {
        // The header's refresh job is cancelled before the status listener is unregistered and
        // before super.onDestroy runs.
        headerComponent.cancelRefreshJob()
        BookTtsManager.removeStatusListener(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setupFromIntent(intent)
    }

    /**
     * The duration argument is only logged. The displayed value comes from
     * BookTtsManager.playbackDurationSeconds.
     */
    override fun onDurationChanged(duration: Int) {
        LogUtil.log(logTag, "Tts Duration Change : duration=${duration}s")
        actionComponent.updateDuration(BookTtsManager.playbackDurationSeconds)
    }

    override fun onSpeakingStatusChanged() {
        LogUtil.log(logTag, "Tts Status Change : isSpeaking=${BookTtsManager.isSpeaking}")
        actionComponent.updatePlayState(BookTtsManager.isSpeaking)
    }

    override fun onPlaybackProgress(duration: Int, elapsed: Int) {
        actionComponent.updateSeekBar(duration, elapsed)
    }

    override fun onSpeedChanged(index: Int) {
        actionComponent.updateSpeed(index)
    }

    override fun onPlayStateChanged(status: TtsOptionType) {
        actionComponent.updateOptionText(status)
    }

    /**
     * Runs on every onCreate and onNewIntent, so each component's bind is called again for each
     * new intent.
     */
    private fun setupFromIntent(intent: Intent) {
        titleComponent.bind(binding.titleLayout, this)
        headerComponent.bind(binding.bookInfoLayout, this)
        actionComponent.bind(binding.actionInfoLayout, this)
        recommendComponent.bind(binding.recommendLayout, this)

        // Book id, chapter name and book name reset to 0 or empty when their extras are missing.
        // Chapter id and page index keep their previous values.
        bookUuid = intent.getIntExtra("bundle_uuid", DEFAULT_VALUE)
        val chapterName = intent.getStringExtra("bundle_text").orEmpty()
        bookName = intent.getStringExtra("bundle_name").orEmpty()
        headerComponent.setBookInfo(bookUuid, chapterName, bookName)

        fromSource = intent.getStringExtra("bundle_from").orEmpty()
        chapterId = intent.getIntExtra("bundle_chapter_id", chapterId)
        currentPageIndex = intent.getIntExtra("bundle_page_idx", currentPageIndex)

        // Only these two source values reset the shared playback state. For example, from
        // "reader_bar" with book 12, chapter 3 and page 5, the playing state is cleared and then
        // set to (12, 3, 5). Any other source leaves the existing state untouched.
        if (fromSource == "reader_bar" || fromSource == "reader_bottom") {
            ChapterPlaybackState.clearPlayingState()
            ChapterPlaybackState.setCurrent(bookUuid, chapterId, currentPageIndex)
        }
    }

    /**
     * Each method passes a fresh dialog fragment, its class and the activity's fragment manager to
     * showDialogFragment, always with false as the last argument.
     */
    class ActionDialogListener(private val activity: TTSDetailActivity) :
        TTSDetailActionInfoComponent.Listener {
        override fun showTimerDialog() {
            showDialogFragment(
                TTSTimerDialogFragment(),
                TTSTimerDialogFragment::class.java,
                activity.supportFragmentManager,
                false
            )
        }

        override fun showSoundDialog() {
            showDialogFragment(
                TTSSoundSwitchDialogFragment(),
                TTSSoundSwitchDialogFragment::class.java,
                activity.supportFragmentManager,
                false
            )
        }

        override fun showSpeedDialog() {
            showDialogFragment(
                TTSSpeedSwitchDialogFragment(),
                TTSSpeedSwitchDialogFragment::class.java,
                activity.supportFragmentManager,
                false
            )
        }

        override fun showChapterDialog() {
            showDialogFragment(
                TTSChapterDialogFragment(),
                TTSChapterDialogFragment::class.java,
                activity.supportFragmentManager,
                false
            )
        }

        override fun showDownloadDialog() {
            showDialogFragment(
                TTSDownloadDialogFragment(),
                TTSDownloadDialogFragment::class.java,
                activity.supportFragmentManager,
                false
            )
        }
    }

    class RecommendNavListener(private val activity: TTSDetailActivity) :
        TTSDetailRecommendComponent.Listener {
        override fun openBookLibrary() {
            val bundle = Bundle()
            val builder = Uri.Builder()
            builder.scheme("brirarix")
            builder.encodedAuthority("book_library")
            bundle.putParcelable("BUNDLE_URI", builder.build())
            HomeTabHostFragment.navigator.bundle = bundle
            activity.finish()
        }
    }

    companion object {
        /**
         * Fallback for the book id and initial page index when the matching extras are absent.
         */
        const val DEFAULT_VALUE = 0
    }
}
