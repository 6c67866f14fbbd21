package book

/** Something that names a book (and so can be opened in the reader): a shelf book, a listed book, a read-log entry. */
interface ChapterInfoHolder {
    val bookId: Int
}
