/*
 * Wraps a library book as a shelf entry that can go wherever a ChapterInfoHolder is needed.
 */
package shelf

import yc.ChapterInfoHolder
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel

/** A book on the shelf. */
data class ShelfBookItem(override val bookId: Int, val cover: String?, val title: String, val desc: String) : ChapterInfoHolder {
    companion object {
        /**
         * Copies only the id, cover, title and description from the library model.
         */
        fun of(book: BookLibraryChildModel) = ShelfBookItem(book.bookId, book.coverUrl, book.title, book.desc)
    }
}
