package com.google.android.material.search

import android.view.View
import com.brirarix.reader.ui.tts.TTSDetailActivity
import reader.ReaderLauncher
import ttsplayback.ChapterPlaybackState

/** The app's click listener for the listen-to-book screen; kind 25: "去阅读" opens the reader at the chapter playing. */
class TTSDetailClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            25 -> {
                val activity = target as TTSDetailActivity
                val book = ChapterPlaybackState.currentBook ?: return
                ReaderLauncher.open(activity, book.bookId, ChapterPlaybackState.currentChapter, ChapterPlaybackState.currentChapterId)
                activity.finish()
            }
        }
    }
}
