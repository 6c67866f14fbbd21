package yc

/** What a chapter list (ChapterListAdapter) asks of the book it lists. */
interface ChapterSource {
    fun getChapterCount(): Int

    /** Whether the chapter at that place in the catalog is on disk. */
    fun isChapterDownloaded(index: Int): Boolean
}
