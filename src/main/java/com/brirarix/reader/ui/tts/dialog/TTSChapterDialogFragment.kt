package com.brirarix.reader.ui.tts.dialog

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
import nc.ChapterPlaybackState
import java.io.File

class TTSChapterDialogFragment : BaseBottomSheetDialogFragment(R.layout.dialog_tts_chapter_list) {

    private val binding: DialogTtsChapterListBinding by viewBinding(DialogTtsChapterListBinding::bind)

    /**
     * Tapping a chapter hands it to ChapterPlaybackState.suspendPlay; the adapter reads counts and
     * download state through ChapterSource.
     */
    private val chapterAdapter = ChapterListAdapter({ chapter ->
        ChapterPlaybackState.suspendPlay(chapter)
    }, ChapterSource())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.apply {
            adapter = chapterAdapter
            layoutManager = LinearLayoutManagerFixed(context, RecyclerView.VERTICAL, false)
        }

        // A null chapter list shows as empty. The scroll below clamps at 0, so a count of 5 lands
        // on position 4 and a count of 0 stays at the top.
        chapterAdapter.submitList(
            ChapterPlaybackState.chapters?.toList().orEmpty()
        )
        // The stored value is 1-based, the list position is 0-based
        binding.recyclerView.scrollToPosition(
            ChapterPlaybackState.chapterCount.minus(1).coerceAtLeast(0)
        )
        binding.closeView.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Reads the count and the book id from the shared ChapterPlaybackState on every call.
     */
    class ChapterSource : yc.ChapterSource {
        override fun getChapterCount(): Int {
            return ChapterPlaybackState.chapterCount
        }

        /**
         * A chapter counts as downloaded only if its file exists. Book id 0 is used when no
         * chapter info holder is set.
         */
        override fun isChapterDownloaded(index: Int): Boolean {
            val chapterPath =
                FilePathUtils.chapterPath(ChapterPlaybackState.chapterInfoHolder?.bookId ?: 0, index)
            return File(chapterPath).exists()
        }

    }
}
