package reader

import android.content.Context
import android.content.Intent
import com.brirarix.reader.broswer.ui.BookReaderActivity
import pd.NavigationSource

/** Opens the reader. */
object ReaderLauncher {
    const val EXTRA_BOOK_ID = "bundle_book_id"
    const val EXTRA_CHAPTER_INDEX = "bundle_chapter_index"
    const val EXTRA_CHAPTER_ID = "bundle_chapter_id"
    const val EXTRA_SOURCE = "bundle_source"

    /**
     * The reader opens the book at chapterId, else at the chapter at chapterIndex in its catalog, else at its first
     * chapter.
     */
    fun open(context: Context, bookId: Int, chapterIndex: Int, chapterId: Int, source: NavigationSource? = null) {
        context.startActivity(
            Intent(context, BookReaderActivity::class.java)
                .putExtra(EXTRA_BOOK_ID, bookId)
                .putExtra(EXTRA_CHAPTER_INDEX, chapterIndex)
                .putExtra(EXTRA_CHAPTER_ID, chapterId)
                .putExtra(EXTRA_SOURCE, source?.name)
        )
    }
}
