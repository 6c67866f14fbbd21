package pc

import android.content.Context
import pd.NavigationSource
import reader.ReaderLauncher
import yc.ChapterInfoHolder

object BookNavigator {
    /** Opens the reader on the book at its first chapter. */
    fun openReader(context: Context, book: ChapterInfoHolder, source: NavigationSource) {
        ReaderLauncher.open(context, book.bookId, 0, 0, source)
    }
}
