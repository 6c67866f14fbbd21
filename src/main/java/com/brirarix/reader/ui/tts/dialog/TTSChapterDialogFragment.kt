/*
 * Shows the chapters of the book being played in a bottom sheet and lets the listener jump to one
 * of them. When the view is created, it copies the chapter list from ChapterPlaybackState into
 * ChapterListAdapter and scrolls to the current chapter. Tapping a chapter closes the sheet and
 * then passes that chapter to ChapterPlaybackState.suspendPlay. ChapterSource answers the
 * adapter's count and downloaded queries from the same shared state and from chapter files on
 * disk.
 */
package com.brirarix.reader.ui.tts.dialog

import app.ad.ViewClickListener
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.quge.R
import com.brirarix.reader.broswer.ui.bottom.first.ChapterListAdapter
import com.brirarix.reader.databinding.DialogTtsChapterListBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import he.FilePathUtils
import display.viewBinding
import ttsplayback.ChapterPlaybackState
import java.io.File

class TTSChapterDialogFragment : BaseBottomSheetDialogFragment(R.layout.dialog_tts_chapter_list) {

    private val binding: DialogTtsChapterListBinding by viewBinding(DialogTtsChapterListBinding::bind)

    /**
     * The adapter is built with the fragment, before any view exists. Dismissing with state loss
     * allowed keeps a tap from throwing if state was already saved.
     */
    private val chapterAdapter = ChapterListAdapter({ chapter ->
        dismissAllowingStateLoss()
        ChapterPlaybackState.suspendPlay(chapter)
    }, ChapterSource())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.apply {
            adapter = chapterAdapter
            layoutManager = LinearLayoutManagerFixed(context, RecyclerView.VERTICAL, false)
        }

        // A null chapter list shows as empty. The list opens at the chapter playing.
        chapterAdapter.submitList(
            ChapterPlaybackState.chapters?.toList().orEmpty()
        )
        // A currentChapter of -1 becomes 0, so the list opens at the top instead of at an invalid
        // position.
        binding.recyclerView.scrollToPosition(
            ChapterPlaybackState.currentChapter.coerceAtLeast(0)
        )
        binding.closeView.setOnClickListener(ViewClickListener(this, 28))
    }

    /**
     * The count is read live from ChapterPlaybackState on each call, not taken from the list
     * submitted above.
     */
    class ChapterSource : yc.ChapterSource {
        override fun getChapterCount(): Int {
            return ChapterPlaybackState.chapterCount
        }

        /**
         * A chapter counts as downloaded when its file exists for the book id and index. With no
         * chapterInfoHolder, the book id falls back to 0.
         */
        override fun isChapterDownloaded(index: Int): Boolean {
            val chapterPath =
                FilePathUtils.chapterPath(ChapterPlaybackState.chapterInfoHolder?.bookId ?: 0, index)
            return File(chapterPath).exists()
        }

    }
}
