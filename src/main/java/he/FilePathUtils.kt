package he

import com.brirarix.reader.KMApplication

object FilePathUtils {
    /** Where a chapter's downloaded file is kept. */
    fun buildChapterPath(bookId: Int, chapterId: Int): String =
        "${KMApplication.appContext().filesDir}/book/$bookId/$chapterId.txt"
}
