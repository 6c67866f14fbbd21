package com.brirarix.reader.broswer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ad.ClickDispatcher2
import androidx.core.view.isVisible
import com.brirarix.reader.broswer.ui.BookReaderViewModel
import com.brirarix.reader.broswer.ui.bottom.first.ChapterListAdapter
import com.brirarix.reader.data.chapter.ChapterInfo
import com.brirarix.reader.databinding.ViewReadMenuBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.setting.ReadSettingFragment
import com.brirarix.reader.ui.tts.TTSDetailActivity
import fragmentlaunch.FragmentLauncher
import he.FilePathUtils
import yc.ChapterSource
import java.io.File

/** The reader's menu: its catalog button lists the book's chapters (ReadMenuCoroutine), a chapter tapped is read next; its listen button opens listening, its setting button the reading settings. */
class ReadMenu(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    lateinit var viewModel: BookReaderViewModel
    private val binding = ViewReadMenuBinding.inflate(LayoutInflater.from(context), this)
    private val chapterAdapter = ChapterListAdapter({ chapter ->
        binding.chapterList.isVisible = false
        viewModel.openChapter(chapter)
    }, DownloadedChapters())

    init {
        orientation = VERTICAL
        binding.chapterList.adapter = chapterAdapter
        binding.catalogView.setOnClickListener(ClickDispatcher2(this, 1))
        binding.listenView.setOnClickListener { listen() }
        binding.settingView.setOnClickListener {
            FragmentLauncher.startFragment(context, ReadSettingFragment::class.java.name, BaseActivity.emptyArgs(), null)
        }
    }

    /** Listens to the chapter being read, from the reader's bottom bar. */
    private fun listen() {
        val book = viewModel.mBookBean ?: return
        val title = book.chapters.firstOrNull { it.id == viewModel.mChapId }?.title.orEmpty()
        TTSDetailActivity.Launcher.start(context, null, title, "reader_bottom", book.bookId, viewModel.mChapId, 0)
    }

    fun showChapters(chapters: List<ChapterInfo>) {
        chapterAdapter.submitList(chapters)
        binding.chapterList.isVisible = true
    }

    /** The book being read: a chapter is downloaded when its file is on disk. */
    private inner class DownloadedChapters : ChapterSource {
        override fun getChapterCount(): Int = viewModel.mBookBean?.chapters?.size ?: 0

        override fun isChapterDownloaded(index: Int): Boolean {
            val book = viewModel.mBookBean ?: return false
            val chapter = book.chapters.getOrNull(index) ?: return false
            return File(FilePathUtils.buildChapterPath(book.bookId, chapter.id)).exists()
        }
    }
}
