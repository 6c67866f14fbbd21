package ttsplayback

import app.tts.BookTtsManager
import yc.ChapterInfoHolder
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.data.chapter.ChapterInfo
import coroutine.AppScope
import he.FilePathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.RepositoryProvider
import java.io.File

/**
 * The book being listened to: its catalog, the chapter and paragraph reached. A chapter's text comes from the
 * server (and is kept as a downloaded chapter); when one is read to its end, the next one plays.
 */
object ChapterPlaybackState {
    private class Book(override val bookId: Int) : ChapterInfoHolder

    var currentBook: ChapterInfoHolder? = null
        private set
    val chapterInfoHolder: ChapterInfoHolder? get() = currentBook
    var chapters: List<ChapterInfo>? = null
        private set
    val chapterCount: Int get() = chapters?.size ?: 0

    /** The index of the chapter playing. */
    var currentChapter = 0
    val currentChapterId: Int get() = chapters?.getOrNull(currentChapter)?.id ?: 0
    var paragraphIndex = 0
    var chapterLoaded = false
    private var job: Job? = null

    init {
        BookTtsManager.onChapterEnd = {
            if (currentChapter + 1 < chapterCount) {
                currentChapter++
                paragraphIndex = 0
                playChapter(currentChapter)
            }
        }
    }

    fun clearPlayingState() {
        job?.cancel()
        BookTtsManager.shutdown()
        chapters = null
        chapterLoaded = false
        currentChapter = 0
        paragraphIndex = 0
    }

    /** Listens to book bookId from chapter chapterId, paragraph paragraph on. */
    fun setCurrent(bookId: Int, chapterId: Int, paragraph: Int) {
        currentBook = Book(bookId)
        paragraphIndex = paragraph
        job = AppScope.launch {
            val result = RepositoryProvider.bookApi().getBookCatalog(bookId)
            if (result !is HttpResult.Success) return@launch
            chapters = result.data.chapters
            currentChapter = result.data.chapters.indexOfFirst { it.id == chapterId }.coerceAtLeast(0)
            playChapter(currentChapter)
        }
    }

    /** Plays the chapter chosen in the chapter list from its start (the one playing goes on). */
    fun suspendPlay(chapter: ChapterInfo) {
        if (chapter.index == currentChapter) return
        chapterLoaded = false
        BookTtsManager.stop("skip_chap")
        currentChapter = chapter.index
        paragraphIndex = 0
        playChapter(currentChapter)
    }

    fun playChapter(index: Int) {
        val book = currentBook ?: return
        val chapter = chapters?.getOrNull(index) ?: return
        job?.cancel()
        job = AppScope.launch {
            val result = RepositoryProvider.bookApi().getChapterOrder(book.bookId, chapter.id, "tts")
            if (result !is HttpResult.Success) return@launch
            withContext(Dispatchers.IO) {
                File(FilePathUtils.chapterPath(book.bookId, index)).apply { parentFile?.mkdirs() }.writeText(result.data.content)
            }
            chapterLoaded = true
            BookTtsManager.play(result.data.content, paragraphIndex)
        }
    }
}
