package he

import com.brirarix.reader.KMApplication
import java.io.File

/** Where downloaded chapters are kept: files/chapters/BOOK/INDEX. */
object FilePathUtils {
    fun chapterPath(bookId: Int, index: Int): String =
        File(KMApplication.appContext().filesDir, "chapters/$bookId/$index").path
}
