package he

import com.brirarix.reader.KMApplication
import java.io.File

object FilePathUtils {
    /** Where a chapter's downloaded file is kept. */
    fun buildChapterPath(bookId: Int, chapterId: Int): String =
        "${KMApplication.appContext().filesDir}/book/$bookId/$chapterId.txt"

    /** Where the listening screen keeps the chapter at that place in the catalog: files/chapters/BOOK/INDEX. */
    fun chapterPath(bookId: Int, index: Int): String =
        File(KMApplication.appContext().filesDir, "chapters/$bookId/$index").path
}
