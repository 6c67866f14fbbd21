package yc

/** What a book is opened or its chapters looked up by: a read-log entry, a shelf or library book, a catalog. */
interface ChapterInfoHolder {
    val bookId: Int
}
