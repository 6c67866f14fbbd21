package com.brirarix.reader.broswer.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brirarix.network.core.HttpResult
import com.brirarix.network.download.DownloadManager
import com.brirarix.network.download.DownloadState
import com.brirarix.reader.broswer.jni.JniReader
import com.brirarix.reader.data.chapter.ChapterInfo
import com.brirarix.reader.data.chapter.ChapterListResult
import config.AppConfig
import he.FilePathUtils
import kotlinx.coroutines.launch
import menu.ToolbarMode
import oc.BookRecorder
import oc.ChapterOpenInfo
import pd.NavigationSource
import repository.RepositoryProvider
import td.ReadLogData
import toast.ToastUtil
import java.io.File

/** The reader's state: the book (its catalog), the chapter read, the chapters parsed, and the page engine. */
class BookReaderViewModel : ViewModel() {
    /** The book being read, once its catalog has come. */
    var mBookBean: ChapterListResult? = null

    /** The chapter being read: its id and its place in the catalog. */
    var mChapId = 0
    var chapterIndex = 0
    var mOpenSource: NavigationSource? = null
    val mJniReader = JniReader()
    val toolbarMode = MutableLiveData(ToolbarMode.BASE)

    /** Each chapter file that is there to open, downloaded or already on disk (display.ObserverDispatcher kind 1 opens it). */
    val chapterOpen = MutableLiveData<ChapterOpenInfo>()

    /** The text of the chapter being read, once parsed. */
    val page = MutableLiveData<String>()
    private val parsed = HashMap<Int, String>()

    /** Loads the book's catalog, then opens the chapter (see ReaderLauncher.open) and records the book as read now. */
    fun open(bookId: Int, chapterIndex: Int, chapterId: Int, source: NavigationSource?) {
        mOpenSource = source
        viewModelScope.launch {
            when (val result = RepositoryProvider.bookApi().getBookCatalog(bookId)) {
                is HttpResult.Success -> {
                    mBookBean = result.data
                    val chapters = result.data.chapters
                    val chapter = chapters.firstOrNull { it.id == chapterId } ?: chapters.getOrNull(chapterIndex)
                    (chapter ?: chapters.firstOrNull())?.let(::openChapter)
                    (RepositoryProvider.bookApi().getBookDetail(bookId) as? HttpResult.Success)?.data?.let {
                        ReadLogData.record(ReadLogData.ReadLogEntry(bookId, it.title, it.cover, System.currentTimeMillis()))
                    }
                }
                is HttpResult.Failure -> ToastUtil.show(result.message)
            }
        }
    }

    /** Reads that chapter next: shown at once when parsed, else its file is opened, downloaded first when not on disk. */
    fun openChapter(chapter: ChapterInfo) {
        val bookId = mBookBean?.bookId ?: return
        mChapId = chapter.id
        chapterIndex = chapter.index
        if (isChapterReady(chapter.id)) {
            page.value = parsed[chapter.id]
            return
        }
        val file = File(FilePathUtils.buildChapterPath(bookId, chapter.id))
        if (file.exists()) {
            chapterOpen.value = ChapterOpenInfo(bookId, chapter.id, 0, true)
            return
        }
        val url = "${AppConfig.baseUrl}km_book/chapter/file?book_id=$bookId&chapter_id=${chapter.id}"
        viewModelScope.launch {
            DownloadManager.download(url, file).collect { state ->
                when (state) {
                    is DownloadState.Success -> chapterOpen.value = ChapterOpenInfo(bookId, chapter.id, 0, false)
                    is DownloadState.Error -> {
                        file.delete()
                        ToastUtil.show(state.throwable.message.orEmpty())
                    }
                    is DownloadState.InProgress -> Unit
                }
            }
        }
    }

    fun isChapterReady(chapterId: Int): Boolean = chapterId in parsed

    /** Keeps the parsed chapter; with show, the chapter being read is shown (the last flag is not used here). */
    fun onChapterParsed(chapter: JniReader.Chapter, recorder: BookRecorder?, backupRecorder: BookRecorder?, show: Boolean, preload: Boolean) {
        parsed[chapter.chapterId] = chapter.text
        if (show && chapter.chapterId == mChapId) page.value = chapter.text
    }
}
