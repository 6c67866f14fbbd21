package yc

/** What a chapter list asks of the book it shows: how many chapters it has and which are downloaded. */
interface ChapterSource {
    fun getChapterCount(): Int

    fun isChapterDownloaded(index: Int): Boolean
}
